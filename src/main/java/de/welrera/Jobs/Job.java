/*
 * Holds one job's display name and its item prices in two views kept side by side: a list of raw
 * "id#price" strings that is written back to the jobs file, and a map from item type id to unit
 * price used for lookups on pickup.
 */
package de.welrera.Jobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Job {

    private List<String> allitems = new ArrayList<String>();
    private HashMap<Integer, Float> items = new HashMap<Integer, Float>();
    private String name;

    public Job(String name) {
        this.name = name;
    }

    public void clearItems() {
        allitems.clear();
        items.clear();
    }

    public void addItems(List<String> items) {
        allitems.addAll(items);
        for(String s: items) {
            // Each entry must look like id#price, e.g. "4#0.5" maps id 4 to 0.5; a non-number
            // throws.
            int item = Integer.valueOf(s.split("#")[0]);
            float price = Float.valueOf(s.split("#")[1]);
            this.items.put(item, price);
        }
    }

    public void addItem(String s) {
        allitems.add(s);
        int item = Integer.valueOf(s.split("#")[0]);
        float price = Float.valueOf(s.split("#")[1]);
        this.items.put(item, price);
    }

    /**
     * Adding an id again replaces its price in the map but appends another string to the list.
     */
    public void addItem(int item, float price) {
        allitems.add(item+"#"+price);
        items.put(item, price);
    }

    public Float getItem(int i) {
        return items.get(i);
    }

    public List<String> getItems() {
        return allitems;
    }

    public String getName() {
        return name;
    }

}

// Stand-in for the Bukkit server API; see README.md.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** A stack dropped on the ground. */
public class Item {

    private final ItemStack stack;

    public Item(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public void remove() {
        // Only prints; nothing is removed.
        System.out.println("Removed the dropped " + stack);
    }
}

// Stand-in for the Bukkit server API; see README.md.
package org.bukkit.inventory;

public class ItemStack {

    private final int typeId;
    private final int amount;

    public ItemStack(int typeId, int amount) {
        this.typeId = typeId;
        this.amount = amount;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        // Unlike Bukkit's form, ItemStack{TYPE x amount}.
        return amount + " x item " + typeId;
    }
}

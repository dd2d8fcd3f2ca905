/* Stand-in for the Bukkit API: an inventory of item slots. */
package org.bukkit.inventory;

public class Inventory
{
    private final ItemStack[] items;

    public Inventory(int size)
    {
        items = new ItemStack[size];
    }

    public int getSize()
    {
        return items.length;
    }

    public ItemStack getItem(int index)
    {
        return items[index];
    }

    public void setItem(int index, ItemStack item)
    {
        items[index] = item;
    }

    public void clear()
    {
        java.util.Arrays.fill(items, null);
    }

    public int firstEmpty()
    {
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] == null)
            {
                return i;
            }
        }
        return -1;
    }
}

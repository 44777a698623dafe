package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

/** Stand-in for Minecraft's Registries (class_7923): a fixed set of vanilla blocks and items; an item's name is made from its id (oak_log gives "Oak Log"). */
public class class_7923 {
    /**
     * Only these ids and the extra ones below exist, a small part of Minecraft's registries, so
     * any other vanilla id is missing here.
     */
    private static final String BLOCK_ITEMS = "air stone grass_block dirt dirt_path podzol mycelium cobblestone sand gravel clay glowstone melon bookshelf cobweb"
            + " oak_log oak_planks crafting_table coal_ore deepslate_coal_ore iron_ore deepslate_iron_ore copper_ore deepslate_copper_ore gold_ore deepslate_gold_ore"
            + " diamond_ore deepslate_diamond_ore emerald_ore deepslate_emerald_ore lapis_ore deepslate_lapis_ore redstone_ore deepslate_redstone_ore"
            + " nether_quartz_ore nether_gold_ore oak_leaves birch_leaves spruce_leaves jungle_leaves acacia_leaves dark_oak_leaves mangrove_leaves cherry_leaves wheat";

    public static final class_7922<class_2248> field_41175 = new class_7922<>("air", id -> new class_2248(),
            (BLOCK_ITEMS + " carrots potatoes beetroots").split(" "));

    public static final class_7922<class_1792> field_41178 = new class_7922<>("air", id -> new class_1792(class_2561.method_43470(nameOf(id))),
            (BLOCK_ITEMS + " coal raw_iron raw_copper raw_gold iron_ingot gold_ingot diamond emerald lapis_lazuli redstone quartz gold_nugget flint clay_ball"
                    + " glowstone_dust melon_slice book string oak_sapling birch_sapling spruce_sapling jungle_sapling acacia_sapling dark_oak_sapling"
                    + " mangrove_propagule cherry_sapling apple stick torch wheat_seeds carrot potato beetroot beetroot_seeds").split(" "));

    private static String nameOf(class_2960 id) {
        return Arrays.stream(id.path().split("_")).map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" "));
    }
}

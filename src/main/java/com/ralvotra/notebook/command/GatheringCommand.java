/*
 * Registers the client-side gl command tree, whose subcommands create, delete, pin, edit, share
 * and page through gathering lists kept in GatheringManager and pinned through NotebookConfig.
 * Each branch reads its Brigadier arguments, looks up the named list, changes it and then persists
 * the result through GatheringManager.save or NotebookConfig.save. Most branches do nothing and
 * send no message when the named list is missing. Every executor returns 1 whatever happened, so
 * Brigadier counts each run as one success.
 */
package com.ralvotra.notebook.command;

import com.ralvotra.notebook.data.GatheringManager;
import com.ralvotra.notebook.data.NotebookConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Map;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class GatheringCommand {
    /**
     * Expects the client command dispatcher; each then() below hangs one literal or argument node
     * off the gl root, and only nodes ending in executes() can be run.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal("gl")
                .then(ClientCommandManager.literal("create").then(ClientCommandManager.argument("name", StringArgumentType.string()).executes(c -> {
                    String name = StringArgumentType.getString(c, "name");
                    // createList keeps an existing list of the same name, yet the message below is
                    // sent either way.
                    GatheringManager.createList(name);
                    c.getSource().sendFeedback(class_2561.method_43470("§6[GL] Created gathering list: " + name));
                    return 1;
                })))
                .then(ClientCommandManager.literal("delete").then(ClientCommandManager.argument("name", StringArgumentType.string()).executes(c -> {
                    String name = StringArgumentType.getString(c, "name");
                    GatheringManager.deleteList(name);
                    // Clearing the pinned name keeps the HUD setting from naming a list that
                    // deleteList just removed; deleting an unknown name still reports success.
                    if (name.equals(NotebookConfig.activeGatheringList)) NotebookConfig.activeGatheringList = null;
                    c.getSource().sendFeedback(class_2561.method_43470("§c[GL] Deleted gathering list: " + name));
                    return 1;
                })))

                .then(ClientCommandManager.literal("display").then(ClientCommandManager.argument("name", StringArgumentType.string()).executes(c -> {
                    String name = StringArgumentType.getString(c, "name");
                    // Only an existing list can be pinned; an unknown name leaves the config
                    // unchanged and sends no message.
                    if (GatheringManager.getList(name) != null) {
                        NotebookConfig.activeGatheringList = name;
                        NotebookConfig.showGatheringHUD = true;
                        NotebookConfig.save();
                        c.getSource().sendFeedback(class_2561.method_43470("§6[GL] Pinning list: " + name));
                    }
                    return 1;
                })))

                .then(ClientCommandManager.literal("add").then(ClientCommandManager.argument("list", StringArgumentType.string())
                        .then(ClientCommandManager.argument("item", class_2232.method_9441())
                                .then(ClientCommandManager.argument("amount", IntegerArgumentType.integer(1)).executes(c -> {
                                    String listName = StringArgumentType.getString(c, "list");
                                    class_2960 itemId = c.getArgument("item", class_2960.class);
                                    // IntegerArgumentType.integer(1) rejects amounts below 1
                                    // before this runs, so amount is at least 1 here.
                                    int amount = IntegerArgumentType.getInteger(c, "amount");

                                    // An id that the item argument parses can still be absent from
                                    // class_7923.field_41178; when method_10250 returns false the
                                    // command stops before any list is touched.
                                    if (!class_7923.field_41178.method_10250(itemId)) {
                                        c.getSource().sendFeedback(class_2561.method_43470("§c[GL] Invalid item name! (Example: dirt or minecraft:stone)"));
                                        return 1;
                                    }

                                    if (GatheringManager.getList(listName) != null) {
                                        // addItem stores the id in its full namespaced toString
                                        // form and adds amount to the target, e.g. adding 5 to a
                                        // target of 10 gives 15.
                                        GatheringManager.getList(listName).addItem(itemId.toString(), amount);
                                        GatheringManager.save();
                                        c.getSource().sendFeedback(class_2561.method_43470("§a[GL] Added goal to " + listName));
                                    }
                                    return 1;
                                })))))
                .then(ClientCommandManager.literal("remove").then(ClientCommandManager.argument("list", StringArgumentType.string())
                        .then(ClientCommandManager.argument("item", class_2232.method_9441())
                                .then(ClientCommandManager.argument("amount", IntegerArgumentType.integer(1)).executes(c -> {
                                    String listName = StringArgumentType.getString(c, "list");
                                    String itemId = c.getArgument("item", class_2960.class).toString();
                                    int amount = IntegerArgumentType.getInteger(c, "amount");

                                    // The list must exist and already hold the item; otherwise
                                    // nothing is changed, saved or reported.
                                    if (GatheringManager.getList(listName) != null && GatheringManager.getList(listName).getItems().containsKey(itemId)) {
                                        int[] data = GatheringManager.getList(listName).getItems().get(itemId);
                                        // data[1] is the target: with a target of 10, removing 4
                                        // leaves 6, while removing 10 or more deletes the entry
                                        // together with its gathered count.
                                        if (data[1] - amount <= 0) {
                                            GatheringManager.getList(listName).getItems().remove(itemId);
                                        } else {
                                            data[1] -= amount;
                                        }
                                        GatheringManager.save();
                                        c.getSource().sendFeedback(class_2561.method_43470("§c[GL] Removed/Reduced goal from " + listName));
                                    }
                                    return 1;
                                })))))
                .then(ClientCommandManager.literal("share").then(ClientCommandManager.argument("name", StringArgumentType.string()).executes(c -> {
                    String name = StringArgumentType.getString(c, "name");
                    if (GatheringManager.getList(name) != null) {
                        // The string has the form [NBSHARE:G:name:id=target,...] with a comma
                        // after the last pair, or EMPTY in place of the pairs; only targets are
                        // sent, not gathered counts.
                        StringBuilder sb = new StringBuilder("[NBSHARE:G:").append(name).append(":");
                        Map<String, int[]> items = GatheringManager.getList(name).getItems();

                        if (items.isEmpty()) {
                            sb.append("EMPTY");
                        } else {
                            items.forEach((k, v) -> sb.append(k).append("=").append(v[1]).append(","));
                        }
                        sb.append("]");

                        // The string goes to method_45729 on the object from method_1562, and the
                        // send is skipped when method_1562 returns null; an unknown list name
                        // sends nothing.
                        if (c.getSource().getClient().method_1562() != null) {
                            c.getSource().getClient().method_1562().method_45729(sb.toString());
                        }
                    }
                    return 1;
                })))
                .then(ClientCommandManager.literal("n").executes(c -> { NotebookConfig.gatheringPage++; return 1; }))
                .then(ClientCommandManager.literal("next").executes(c -> { NotebookConfig.gatheringPage++; return 1; }))
                .then(ClientCommandManager.literal("p").executes(c -> { NotebookConfig.gatheringPage--; return 1; }))
                .then(ClientCommandManager.literal("prev").executes(c -> { NotebookConfig.gatheringPage--; return 1; }))
        );
    }
}

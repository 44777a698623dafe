package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/** Stand-in for Fabric API's FabricClientCommandSource: who ran a client command. */
public interface FabricClientCommandSource {
    void sendFeedback(class_2561 message);

    class_310 getClient();
}

package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): chat sent to the server is printed. */
public class class_634 {
    /**
     * Prints instead of sending; Minecraft's handler sends the chat message to the server.
     */
    public void method_45729(String message) { System.out.println("[chat] " + message); }
}

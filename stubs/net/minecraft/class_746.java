package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity (class_746), with the PlayerEntity members the mod uses: its inventory, its screen handler, and messages shown to it. */
public class class_746 {
    private final class_1661 inventory = new class_1661();
    public class_1703 field_7512 = new class_1703();

    public class_1661 method_31548() { return inventory; }

    /**
     * overlay is ignored; Minecraft shows overlay messages above the hotbar, not in chat.
     */
    public void method_7353(class_2561 message, boolean overlay) { System.out.println("[message] " + message.getString()); }
}

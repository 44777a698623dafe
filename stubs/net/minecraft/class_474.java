package net.minecraft;

/** Stand-in for Minecraft's PageTurnWidget (class_474): a 23x13 arrow button, labelled "<" or ">" here. */
public class class_474 extends class_4185 {
    /**
     * playPageTurnSound is ignored; Minecraft's widget plays the page-turn sound when clicked.
     */
    public class_474(int x, int y, boolean isNextPageButton, class_4185.class_4241 action, boolean playPageTurnSound) {
        super(x, y, 23, 13, class_2561.method_43470(isNextPageButton ? ">" : "<"), action);
    }
}

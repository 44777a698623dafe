package com.ralvotra.notebook.gui;

import com.ralvotra.notebook.data.GatheringList;
import com.ralvotra.notebook.data.GatheringManager;
import com.ralvotra.notebook.data.ItemList;
import com.ralvotra.notebook.data.ListManager;
import com.ralvotra.notebook.data.NotebookConfig;
import com.ralvotra.notebook.data.TodoList;
import com.ralvotra.notebook.data.TodoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_474;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

public class NotebookScreen extends class_437 {

    /**
     * Selects which of the three managers every render, button and click handler reads and writes.
     */
    private enum Tab { TODO, ITEM, GATHER }
    /**
     * SELECT_LIST shows the list names of the current tab, VIEW_LIST shows the entries of
     * selectedListName, and ADDING_NEW and EDITING show the text input; leaving a typing state
     * goes to VIEW_LIST when a list is open, otherwise to SELECT_LIST.
     */
    private enum ViewState { SELECT_LIST, VIEW_LIST, ADDING_NEW, EDITING }

    private Tab currentTab = Tab.TODO;
    private ViewState currentState = ViewState.SELECT_LIST;

    /**
     * Null while no list is open; Add then creates a whole list rather than an entry, and
     * saveInputText uses this to choose the state to return to.
     */
    private String selectedListName = null;
    /**
     * Index into the list names (SELECT_LIST) or the open list's entries (VIEW_LIST), counted in
     * key-iteration order over the whole list, not per page; -1 means nothing is selected and
     * hides Remove, Edit, Share and Pin.
     */
    private int selectedItemIndex = -1;

    /**
     * Key the edit replaces: the namespaced item id for item and gathering entries, or the full
     * task text for to-do entries, so it can be removed before the new entry is put.
     */
    private String editingOldKey = null;
    private String inputText = "";
    /**
     * Counts ticks only to blink the input cursor; it is never reset, so the blink phase simply
     * continues across states.
     */
    private int cursorTick = 0;

    /**
     * Shown under the input while guiErrorTicks is above zero; saveInputText sets the ticks to 100
     * and each tick lowers them by one.
     */
    private String guiError = "";
    private int guiErrorTicks = 0;

    private int currentPage = 0;
    /**
     * Reset to 1 at the start of each frame and then set by whichever render helper runs, so the
     * page buttons always reflect the list just drawn.
     */
    private int maxPages = 1;

    private static final class_2960 BOOK_TEXTURE = class_2960.method_60655("minecraft", "textures/gui/book.png");
    
    private class_4185 btnAdd, btnRemove, btnEdit, btnSave, btnShare, btnPin;
    private class_474 btnPrevPage, btnNextPage;
    private class_4185 btnTabTodo, btnTabItem, btnTabGather;

    /**
     * Vertical span of one drawn row, bottom inclusive, with the row's index into the full list;
     * the 4 or 6 pixel gaps between rows belong to no Hitbox, so clicks there select nothing.
     */
    private record Hitbox(int index, int topY, int bottomY) {}
    /**
     * Cleared and refilled every frame, so a click is matched only against the rows of the page
     * that was last drawn.
     */
    private final List<Hitbox> currentHitboxes = new ArrayList<>();

    public NotebookScreen() {
        super(class_2561.method_43470("Notebook UI"));
    }

    @Override
    protected void method_25426() {
        // The book is 192 by 192 pixels centred on the screen; the render and click code recompute
        // the same origin as (size - 192) / 2, which gives the same integers.
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int bookW = 192, bookH = 192;
        int startX = centerX - bookW / 2;
        int startY = centerY - bookH / 2;

        // Action buttons form a 50-pixel-wide column starting 60 pixels left of the book, so they
        // sit outside it.
        int leftBtnX = startX - 60;
        int btnWidth = 50;

        // Each tab button switches tab and returns to list selection; the state is set before
        // resetSelection because resetSelection refreshes button visibility from the current
        // state.
        btnTabTodo = class_4185.method_46430(class_2561.method_43470("To-do"), b -> {
            currentTab = Tab.TODO; currentState = ViewState.SELECT_LIST; resetSelection();
        }).method_46434(centerX - 100, startY - 25, 64, 20).method_46431();

        btnTabItem = class_4185.method_46430(class_2561.method_43470("Items"), b -> {
            currentTab = Tab.ITEM; currentState = ViewState.SELECT_LIST; resetSelection();
        }).method_46434(centerX - 32, startY - 25, 64, 20).method_46431();

        btnTabGather = class_4185.method_46430(class_2561.method_43470("Gather"), b -> {
            currentTab = Tab.GATHER; currentState = ViewState.SELECT_LIST; resetSelection();
        }).method_46434(centerX + 36, startY - 25, 64, 20).method_46431();

        btnAdd = class_4185.method_46430(class_2561.method_43470("Add"), b -> {
            // Keeps selectedListName, so Add creates a new list from SELECT_LIST but a new entry
            // inside an open list; the old selection index is left as it was.
            currentState = ViewState.ADDING_NEW; inputText = ""; guiErrorTicks = 0; updateButtonVisibility();
        }).method_46434(leftBtnX, startY + 20, btnWidth, 16).method_46431();

        // Deletes the selected list, or the selected entry when a list is open
        btnRemove = class_4185.method_46430(class_2561.method_43470("Remove"), b -> {
            // Nothing to remove without a selection; the handler ends before touching any manager.
            if (selectedItemIndex == -1) return;
            // In SELECT_LIST the index names a whole list, so the list is deleted through its
            // manager; the pinned name in NotebookConfig is not changed here.
            if (this.currentState == ViewState.SELECT_LIST) {
                List<String> listNames = new ArrayList<>();
                if (currentTab == Tab.TODO) listNames.addAll(TodoManager.getAllLists().keySet());
                else if (currentTab == Tab.ITEM) listNames.addAll(ListManager.getAllLists().keySet());
                else listNames.addAll(GatheringManager.getAll().keySet());

                // The index was taken from an earlier frame, so it is checked against the freshly
                // rebuilt name list before use.
                if (selectedItemIndex < listNames.size()) {
                    if (currentTab == Tab.TODO) TodoManager.deleteList(listNames.get(selectedItemIndex));
                    else if (currentTab == Tab.ITEM) ListManager.deleteList(listNames.get(selectedItemIndex));
                    else GatheringManager.deleteList(listNames.get(selectedItemIndex));
                }
            } else if (this.currentState == ViewState.VIEW_LIST && selectedListName != null) {
                // DELETE SPECIFIC LINE
                if (currentTab == Tab.TODO) {
                    TodoList tList = TodoManager.getList(selectedListName);
                    if(tList != null && selectedItemIndex < tList.getTasks().size()) {
                        // The map is indexed by position by copying its keys into an ArrayList;
                        // removing by that key deletes the row the user selected, as long as
                        // iteration order has not changed since the frame was drawn.
                        tList.getTasks().remove(new ArrayList<>(tList.getTasks().keySet()).get(selectedItemIndex));
                        // Each manager is saved right after its list is changed, because edits are
                        // made directly on the map each manager hands out.
                        TodoManager.saveLists();
                    }
                } 
                else if (currentTab == Tab.ITEM) {
                    ItemList iList = ListManager.getList(selectedListName);
                    if(iList != null && selectedItemIndex < iList.getItems().size()) {
                        iList.getItems().remove(new ArrayList<>(iList.getItems().keySet()).get(selectedItemIndex));
                        ListManager.saveLists();
                    }
                }
                else {
                    GatheringList gList = GatheringManager.getList(selectedListName);
                    if(gList != null && selectedItemIndex < gList.getItems().size()) {
                        gList.getItems().remove(new ArrayList<>(gList.getItems().keySet()).get(selectedItemIndex));
                        GatheringManager.save();
                    }
                }
            }
            // Clears the selection in both modes, so after a delete nothing is marked and Remove,
            // Edit, Share and Pin hide again.
            selectedItemIndex = -1; updateButtonVisibility();
        }).method_46434(leftBtnX, startY + 40, btnWidth, 16).method_46431();

        // Loads the selected entry into the input field for editing
        btnEdit = class_4185.method_46430(class_2561.method_43470("Edit"), b -> {
            // Only entries inside an open list can be edited; list names in SELECT_LIST have no
            // edit path.
            if (selectedItemIndex != -1 && this.currentState == ViewState.VIEW_LIST && selectedListName != null) {
                String nameToEdit = "";
                if (currentTab == Tab.TODO) {
                    TodoList tList = TodoManager.getList(selectedListName);
                    if(tList != null && selectedItemIndex < tList.getTasks().size()) {
                        nameToEdit = new ArrayList<>(tList.getTasks().keySet()).get(selectedItemIndex);
                    }
                } else if (currentTab == Tab.ITEM) {
                    ItemList iList = ListManager.getList(selectedListName);
                    if(iList != null && selectedItemIndex < iList.getItems().size()) {
                        String k = new ArrayList<>(iList.getItems().keySet()).get(selectedItemIndex);
                        // Item entries are shown as "key quantity", for example "minecraft:oak_log
                        // 12", so saveInputText can parse the trailing number back as the
                        // quantity.
                        nameToEdit = k + " " + iList.getItems().get(k);
                    }
                } else {
                    GatheringList gList = GatheringManager.getList(selectedListName);
                    if(gList != null && selectedItemIndex < gList.getItems().size()) {
                        String k = new ArrayList<>(gList.getItems().keySet()).get(selectedItemIndex);
                        // Gathering entries keep {collected, target}; only the target at index 1
                        // goes into the input, so an edit changes the target and never the
                        // collected count.
                        nameToEdit = k + " " + gList.getItems().get(k)[1];
                    }
                }
                
                // The first space-separated word of "minecraft:oak_log 12" is "minecraft:oak_log",
                // the map key the edit will replace; item keys hold no spaces because
                // saveInputText turns spaces into underscores.
                editingOldKey = nameToEdit.split(" ")[0];
                if (currentTab == Tab.TODO) editingOldKey = nameToEdit; // Prevents spaces in TODO from being cut
                // The namespace of an item key is removed only for display in the input.
                // saveInputText adds "minecraft:" back when no namespace is typed. Tasks keep their text.
                inputText = currentTab == Tab.TODO ? nameToEdit : nameToEdit.replace("minecraft:", "");
                // From here typing goes to inputText and Enter or Save calls saveInputText, which
                // takes the EDITING branch.
                this.currentState = ViewState.EDITING; 
                guiErrorTicks = 0; 
                updateButtonVisibility();
            }
        }).method_46434(leftBtnX, startY + 60, btnWidth, 16).method_46431();

        // Save sits at the same y as Remove; updateButtonVisibility shows Save only while typing
        // and Remove only while not typing, so they never overlap.
        btnSave = class_4185.method_46430(class_2561.method_43470("Save"), b -> saveInputText()).method_46434(leftBtnX, startY + 40, btnWidth, 20).method_46431();

        // Sends the selected list as a chat message
        btnShare = class_4185.method_46430(class_2561.method_43470("Share"), b -> {
            // Sharing works only on a whole list picked in SELECT_LIST; Share is hidden in every
            // other state.
            if (this.currentState == ViewState.SELECT_LIST && selectedItemIndex != -1) {
                List<String> listNames = new ArrayList<>();
                if (currentTab == Tab.TODO) listNames.addAll(TodoManager.getAllLists().keySet());
                else if (currentTab == Tab.ITEM) listNames.addAll(ListManager.getAllLists().keySet());
                else listNames.addAll(GatheringManager.getAll().keySet());
                
                if (selectedItemIndex < listNames.size()) {
                    String name = listNames.get(selectedItemIndex);
                    StringBuilder sb = new StringBuilder();
                    if (currentTab == Tab.TODO) {
                        TodoList list = TodoManager.getList(name);
                        if (list != null) {
                            sb.append("[NBSHARE:T:").append(name).append(":");
                            if (list.getTasks().isEmpty()) sb.append("EMPTY");
                            else list.getTasks().forEach((k, v) -> sb.append(k).append("=").append(v ? "1" : "0").append(","));
                            sb.append("]");
                        }
                    } else if (currentTab == Tab.ITEM) {
                        ItemList list = ListManager.getList(name);
                        if (list != null) {
                            sb.append("[NBSHARE:I:").append(name).append(":");
                            if (list.getItems().isEmpty()) sb.append("EMPTY");
                            else list.getItems().forEach((k, v) -> sb.append(k).append("=").append(v).append(","));
                            sb.append("]");
                        }
                    } else {
                        GatheringList list = GatheringManager.getList(name);
                        if (list != null) {
                            sb.append("[NBSHARE:G:").append(name).append(":");
                            if (list.getItems().isEmpty()) sb.append("EMPTY");
                            else list.getItems().forEach((k, v) -> sb.append(k).append("=").append(v[1]).append(","));
                            sb.append("]");
                        }
                    }
                    // An empty builder means the manager returned no list for that name, so
                    // nothing is sent.
                    if (sb.length() > 0 && this.field_22787 != null) {
                        // Over 256 characters the message is not sent at all; a red notice is
                        // shown to the player instead and nothing is cut down to fit.
                        if (sb.length() > 256) {
                            this.field_22787.field_1724.method_7353(class_2561.method_43470("§cThis list is too large for a single chat message!"), false);
                        } else if (this.field_22787.method_1562() != null) {
                            // Called only when method_1562 returns non-null, so nothing is sent
                            // when that object is missing.
                            this.field_22787.method_1562().method_45729(sb.toString());
                        }
                    }
                }
            }
        }).method_46434(leftBtnX, startY + 60, btnWidth, 16).method_46431();
        
        btnPin = class_4185.method_46430(class_2561.method_43470("Pin"), b -> {
            if (this.currentState == ViewState.SELECT_LIST && selectedItemIndex != -1) {
                List<String> listNames = new ArrayList<>();
                if (currentTab == Tab.TODO) listNames.addAll(TodoManager.getAllLists().keySet());
                else if (currentTab == Tab.ITEM) listNames.addAll(ListManager.getAllLists().keySet());
                else listNames.addAll(GatheringManager.getAll().keySet());
                if (selectedItemIndex < listNames.size()) {
                    // Stores the pinned list by name, one per tab, which renderListSelection
                    // compares against to add the "(Pinned)" mark.
                    if (currentTab == Tab.TODO) NotebookConfig.activeTodoList = listNames.get(selectedItemIndex);
                    else if (currentTab == Tab.ITEM) NotebookConfig.activeItemList = listNames.get(selectedItemIndex);
                    else {
                        NotebookConfig.activeGatheringList = listNames.get(selectedItemIndex);
                        // Pinning a gathering list also turns showGatheringHUD on, so a pin is
                        // shown even if the HUD was switched off before.
                        NotebookConfig.showGatheringHUD = true; 
                    }
                    // Saved at once so the pin and HUD flag outlast this screen.
                    NotebookConfig.save();
                }
            }
        }).method_46434(leftBtnX, startY + 80, btnWidth, 16).method_46431();

        // The arrows only clamp currentPage between 0 and maxPages-1; maxPages comes from the last
        // frame's layout, so they work on the page count the user can see.
        btnPrevPage = new class_474(startX + 40, startY + 155, false, b -> { if (currentPage > 0) currentPage--; }, true);
        btnNextPage = new class_474(startX + 115, startY + 155, true, b -> { if (currentPage < maxPages - 1) currentPage++; }, true);

        this.method_37063(btnTabTodo); this.method_37063(btnTabItem); this.method_37063(btnTabGather);
        this.method_37063(btnAdd); this.method_37063(btnRemove); this.method_37063(btnEdit); this.method_37063(btnSave);
        this.method_37063(btnShare); this.method_37063(btnPin); 
        this.method_37063(btnPrevPage); this.method_37063(btnNextPage);

        updateButtonVisibility();
    }

    /**
     * Clears the open list, selection, page and typed text, used when switching tabs so no index
     * from one tab is used against another tab's lists.
     */
    private void resetSelection() {
        selectedListName = null; selectedItemIndex = -1; currentPage = 0; 
        inputText = ""; guiErrorTicks = 0;
        updateButtonVisibility();
    }

    /**
     * Recomputes which buttons are shown or enabled from currentState, currentTab and
     * selectedItemIndex; it must run after any change to these, or stale buttons act on the wrong
     * state.
     */
    private void updateButtonVisibility() {
        boolean isSelecting = currentState == ViewState.SELECT_LIST;
        boolean isViewing = currentState == ViewState.VIEW_LIST;
        boolean isTyping = currentState == ViewState.ADDING_NEW || currentState == ViewState.EDITING;
        boolean hasSelection = selectedItemIndex != -1;

        // The active tab is disabled only while choosing a list; inside a list or while typing it
        // stays enabled so clicking it goes back to list selection.
        btnTabTodo.field_22763 = (currentTab != Tab.TODO || !isSelecting);
        btnTabItem.field_22763 = (currentTab != Tab.ITEM || !isSelecting);
        btnTabGather.field_22763 = (currentTab != Tab.GATHER || !isSelecting);

        btnSave.field_22764 = isTyping;
        btnAdd.field_22764 = !isTyping;
        btnRemove.field_22764 = !isTyping && hasSelection;
        // Edit and Share share a slot at startY+60; Edit needs VIEW_LIST and Share needs
        // SELECT_LIST, so at most one of them is ever shown.
        btnEdit.field_22764 = !isTyping && isViewing && hasSelection;
        btnShare.field_22764 = !isTyping && isSelecting && hasSelection;
        btnPin.field_22764 = !isTyping && isSelecting && hasSelection;
        
        // The same button deletes a whole list in SELECT_LIST and a single entry inside a list,
        // and its label follows that.
        btnRemove.method_25355(isSelecting ? class_2561.method_43470("Delete") : class_2561.method_43470("Remove"));
    }

    @Override
    public void method_25393() {
        // cursorTick drives the blinking cursor and guiErrorTicks counts down to hide the error
        // message.
        cursorTick++;
        if (guiErrorTicks > 0) guiErrorTicks--;
        super.method_25393(); 
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // The dim overlay is drawn in method_25394 instead
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The whole screen is dimmed here, since the method_25420 override draws nothing.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x40000000);

        int bookW = 192, bookH = 192;
        int startX = (this.field_22789 - bookW) / 2;
        int startY = (this.field_22790 - bookH) / 2;

        // Draws the 192 by 192 region at the top-left of the texture, treated as 256 by 256.
        context.method_25290(class_10799.field_56883, BOOK_TEXTURE, startX, startY, 0.0F, 0.0F, bookW, bookH, 256, 256);

        String headerStr = "";
        if (currentState == ViewState.SELECT_LIST) headerStr = "Select List";
        else if (currentState == ViewState.VIEW_LIST) headerStr = selectedListName;
        else if (currentState == ViewState.ADDING_NEW) headerStr = "New Entry:";
        else if (currentState == ViewState.EDITING) headerStr = "Editing:";
        
        // Centres the header on the book: half the book width minus half the text width.
        int headerX = startX + (bookW / 2) - (this.field_22793.method_1727(headerStr) / 2);
        context.method_51433(this.field_22793, headerStr, headerX, startY + 20, 0xFF000000, false);

        // Hitboxes and page count are rebuilt by this frame's render helper; the typing branch
        // adds no hitboxes, so no row can be clicked while typing.
        currentHitboxes.clear();
        maxPages = 1; 

        if (currentState == ViewState.SELECT_LIST) {
            renderListSelection(context, startX, startY);
        } else if (currentState == ViewState.VIEW_LIST) {
            renderListViewContent(context, startX, startY);
        } else if (currentState == ViewState.ADDING_NEW || currentState == ViewState.EDITING) {
            // The underscore cursor is shown for 10 ticks and hidden for the next 10: ticks 0-9
            // give an even quotient and show it, ticks 10-19 hide it.
            String display = inputText + ((cursorTick / 10) % 2 == 0 ? "_" : "");
            List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43470(display), 116);
            int currentY = startY + 40;
            for (class_5481 line : lines) {
                // Wrapped input lines stop at startY+140, so at most 10 lines (y offsets 40 to
                // 130) are drawn; longer text is kept in inputText but not shown.
                if (currentY >= startY + 140) break; 
                context.method_51430(this.field_22793, line, startX + 36, currentY, 0xFF000000, false); 
                currentY += 10;
            }

            if (guiErrorTicks > 0) {
                // The error sits at startY+140, just below the last possible input line.
                context.method_51433(this.field_22793, guiError, startX + 36, startY + 140, 0xFFFF5555, true);
            }
        }

        boolean isTyping = currentState == ViewState.ADDING_NEW || currentState == ViewState.EDITING;
        // Page arrows are set here, after the helper has set maxPages and clamped currentPage, so
        // they match the page just drawn.
        btnPrevPage.field_22764 = !isTyping && (currentPage > 0);
        btnNextPage.field_22764 = !isTyping && (currentPage < maxPages - 1);

        if (maxPages > 1 && !isTyping) {
            String pageStr = (currentPage + 1) + "/" + maxPages;
            int pageTextWidth = this.field_22793.method_1727(pageStr);
            // The page counter is right-aligned to a point 35 pixels inside the book's right edge.
            int alignedPageX = (startX + bookW) - 35 - pageTextWidth;
            context.method_51433(this.field_22793, pageStr, alignedPageX, startY + 16, 0xFF555555, false);
        }

        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Lays out and draws the list names of the current tab in two passes: the first splits indexes
     * into pages using the wrapped heights, the second draws only currentPage and records a Hitbox
     * for each row.
     */
    private void renderListSelection(class_332 context, int startX, int startY) {
        List<String> listNames = new ArrayList<>();
        if (currentTab == Tab.TODO) listNames.addAll(TodoManager.getAllLists().keySet());
        else if (currentTab == Tab.ITEM) listNames.addAll(ListManager.getAllLists().keySet());
        else listNames.addAll(GatheringManager.getAll().keySet());

        List<List<Integer>> pages = new ArrayList<>();
        List<Integer> currentPageItems = new ArrayList<>();
        int currentY = startY + 40;
        
        for (int i = 0; i < listNames.size(); i++) {
            String name = listNames.get(i); 
            String prefix = (selectedItemIndex == i) ? "✓ " : "";
            
            String activeList = "";
            if (currentTab == Tab.TODO) activeList = NotebookConfig.activeTodoList;
            else if (currentTab == Tab.ITEM) activeList = NotebookConfig.activeItemList;
            else activeList = NotebookConfig.activeGatheringList;
            
            // The "(Pinned)" suffix is added before measuring, so it counts toward the wrapped
            // height in both passes.
            if (name.equals(activeList)) name += " (Pinned)";
            
            int textHeight = this.field_22793.method_1728(class_2561.method_43470(prefix + name), 116).size() * 10;
            // A new page starts when an entry would pass startY+140, but never on an empty page,
            // so one entry taller than 100 pixels still gets a page. One-line names use 10+4
            // pixels each, so offsets 0 to 84 fit and a page holds 7.
            if (!currentPageItems.isEmpty() && currentY + textHeight > startY + 140) { pages.add(new ArrayList<>(currentPageItems)); currentPageItems.clear(); currentY = startY + 40; }
            currentPageItems.add(i); currentY += textHeight + 4; 
        }
        if (!currentPageItems.isEmpty()) pages.add(currentPageItems);
        
        maxPages = Math.max(1, pages.size());
        // Clamps currentPage when lists were removed or the tab changed, so pages.get below stays
        // in range.
        if (currentPage >= maxPages) currentPage = Math.max(0, maxPages - 1);
        // With no lists nothing is drawn and no hitboxes exist.
        if (pages.isEmpty()) return;

        currentY = startY + 40;
        // The second pass must use the same prefix, suffix, 116-pixel wrap and 4-pixel gap as the
        // first, or rows would fall outside the page they were assigned to.
        for (int i : pages.get(currentPage)) {
            String name = listNames.get(i); 
            String prefix = (selectedItemIndex == i) ? "✓ " : "";
            
            String activeList = "";
            if (currentTab == Tab.TODO) activeList = NotebookConfig.activeTodoList;
            else if (currentTab == Tab.ITEM) activeList = NotebookConfig.activeItemList;
            else activeList = NotebookConfig.activeGatheringList;
            
            if (name.equals(activeList)) name += " (Pinned)";
            
            List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43470(prefix + name), 116);
            int topY = currentY;
            for (class_5481 line : lines) { context.method_51430(this.field_22793, line, startX + 36, currentY, 0xFF000000, false); currentY += 10; }
            // The Hitbox spans from the first line's top to just after the last line, before the
            // gap is added.
            currentHitboxes.add(new Hitbox(i, topY, currentY)); currentY += 4; 
        }
    }

    /**
     * Draws the entries of the open list: it first builds display strings in key-iteration order
     * (originalKeys keeps the raw map keys), then paginates and draws like renderListSelection,
     * with item icons for item and gathering tabs.
     */
    private void renderListViewContent(class_332 context, int startX, int startY) {
        if (selectedListName == null) return;

        List<String> originalKeys = new ArrayList<>();
        List<String> rawDisplay = new ArrayList<>();
        List<Boolean> rawChecked = new ArrayList<>();

        if (currentTab == Tab.TODO) {
            TodoList tList = TodoManager.getList(selectedListName);
            if (tList != null) {
                for (Map.Entry<String, Boolean> entry : tList.getTasks().entrySet()) {
                    originalKeys.add(entry.getKey()); rawDisplay.add(entry.getKey()); rawChecked.add(entry.getValue());
                }
            }
        } else if (currentTab == Tab.ITEM) {
            ItemList iList = ListManager.getList(selectedListName);
            if (iList != null) {
                for (Map.Entry<String, Integer> entry : iList.getItems().entrySet()) {
                    originalKeys.add(entry.getKey());
                    String cleanName = entry.getKey();
                    // A key that parses to a registered item shows that item's display name;
                    // otherwise a leading "minecraft:" (10 characters) is cut off, and any other
                    // key is shown as it is.
                    class_2960 id = class_2960.method_12829(cleanName);
                    if (id != null && class_7923.field_41178.method_10250(id)) cleanName = class_7923.field_41178.method_63535(id).method_63680().getString();
                    else if (cleanName.startsWith("minecraft:")) cleanName = cleanName.substring(10);
                    // Item rows read like "Oak Log (12)"; rawChecked is filled with false only to
                    // keep the lists aligned by index.
                    rawDisplay.add(cleanName + " (" + entry.getValue() + ")"); rawChecked.add(false);
                }
            }
        } else {
            GatheringList gList = GatheringManager.getList(selectedListName);
            if (gList != null) {
                for (Map.Entry<String, int[]> entry : gList.getItems().entrySet()) {
                    originalKeys.add(entry.getKey());
                    String cleanName = entry.getKey();
                    class_2960 id = class_2960.method_12829(cleanName);
                    if (id != null && class_7923.field_41178.method_10250(id)) cleanName = class_7923.field_41178.method_63535(id).method_63680().getString();
                    else if (cleanName.startsWith("minecraft:")) cleanName = cleanName.substring(10);

                    int collected = entry.getValue()[0];
                    int target = entry.getValue()[1];

                    // When collected reaches or passes target, the §m code strikes the row
                    // through, for example "[ 64 / 64 ] Oak Log".
                    String format = (collected >= target) ? "§m" : ""; 
                    rawDisplay.add(format + "[ " + collected + " / " + target + " ] " + cleanName); rawChecked.add(false);
                }
            }
        }

        List<List<Integer>> pages = new ArrayList<>();
        List<Integer> currentPageItems = new ArrayList<>();
        int currentY = startY + 40;

        for (int i = 0; i < rawDisplay.size(); i++) {
            int textHeight;

            if (currentTab == Tab.TODO) {
                // To-do rows are measured with the selection mark or checkbox and strike code they
                // are drawn with, so selecting a task can change its wrapped height.
                String prefix = (selectedItemIndex == i) ? "✓ " : (rawChecked.get(i) ? "[x] " : "[ ] ");
                String format = rawChecked.get(i) ? "§m" : "";
                textHeight = this.field_22793.method_1728(class_2561.method_43470(prefix + format + rawDisplay.get(i)), 116).size() * 10;
            } else {
                // ITEM & GATHERING have a 16x16 slot. TextWrap is reduced to 96 px.
                int slotHeight = 16; 
                List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43470(rawDisplay.get(i)), 96);
                // Item rows are at least 16 pixels tall for the icon, and the text wraps at 96
                // pixels because it starts 20 pixels right of the icon.
                textHeight = Math.max(slotHeight, lines.size() * 10);
            }

            // Example spacing: one-line to-do rows take 10+6 pixels, so 6 fit in the 100-pixel
            // page; item rows take 16+4, offsets 0 to 80 fit, so 5 per page.
            if (!currentPageItems.isEmpty() && currentY + textHeight > startY + 140) { pages.add(new ArrayList<>(currentPageItems)); currentPageItems.clear(); currentY = startY + 40; }
            currentPageItems.add(i); currentY += textHeight + (currentTab == Tab.TODO ? 6 : 4); 
        }
        if (!currentPageItems.isEmpty()) pages.add(currentPageItems);

        maxPages = Math.max(1, pages.size());
        if (currentPage >= maxPages) currentPage = Math.max(0, maxPages - 1);
        if (pages.isEmpty()) return;

        currentY = startY + 40;
        for (int i : pages.get(currentPage)) {
            boolean isSelected = (selectedItemIndex == i);
            int topY = currentY;

            if (currentTab == Tab.TODO) {
                boolean isChecked = rawChecked.get(i);
                String prefix = isSelected ? "✓ " : (isChecked ? "[x] " : "[ ] ");
                String format = isChecked ? "§m" : ""; 
                List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43470(prefix + format + rawDisplay.get(i)), 116);
                for (class_5481 line : lines) { context.method_51430(this.field_22793, line, startX + 36, currentY, 0xFF000000, false); currentY += 10; }
                currentHitboxes.add(new Hitbox(i, topY, currentY)); currentY += 6;
            } else {
                String rawKey = originalKeys.get(i);
                // Starts as the empty stack, which the check at method_7960 uses to draw a "?" for
                // keys that are not registered items.
                class_1799 stack = class_1799.field_8037;
                
                class_2960 id = class_2960.method_12829(rawKey);
                if (id != null && class_7923.field_41178.method_10250(id)) {
                    stack = class_7923.field_41178.method_63535(id).method_7854();
                }
                
                // Icons have a small 16x16 space
                int iconSize = 16;
                int iconX = startX + 36;
                int iconY = currentY;
                
                // The check mark goes 10 pixels left of the icon, and a selected icon also gets a
                // dark overlay, since the item text carries no mark.
                if (isSelected) context.method_51433(this.field_22793, "✓", iconX - 10, iconY + 4, 0xFF000000, false);

                // Dessin de l'item natif
                if (!stack.method_7960()) {
                    context.method_51427(stack, iconX, iconY);
                    if (isSelected) {
                        context.method_25294(iconX, iconY, iconX + iconSize, iconY + iconSize, 0x80000000);
                    }
                } else {
                    context.method_51433(this.field_22793, "?", iconX + 4, iconY + 4, 0xFF555555, false);
                }

                // Draw text to the right of the icon
                List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43470(rawDisplay.get(i)), 96);
                int textY = currentY + (lines.size() == 1 ? 4 : 0); // Keeps text vertically centered if single line
                for (class_5481 line : lines) { 
                    context.method_51430(this.field_22793, line, iconX + 20, textY, 0xFF000000, false); 
                    textY += 10; 
                }
                
                // Calculate total row height for clean wrapping
                currentY += Math.max(iconSize, lines.size() * 10);
                // Uses the same height rule as the layout pass, max(16, lines*10), so hitboxes
                // match the page split.
                currentHitboxes.add(new Hitbox(i, topY, currentY));
                currentY += 4; 
            }
        }
    }

    /**
     * Commits inputText according to the state: in ADDING_NEW it creates a list or adds an entry,
     * in EDITING it replaces the entry at editingOldKey, then it leaves the typing state. Empty or
     * blank text commits nothing but still leaves typing.
     */
    private void saveInputText() {
        // Trims the ends, and any newline is turned into a space so a name stays on one line.
        String newText = inputText.trim().replace("\n", " "); 
        if (!newText.isEmpty()) {
            if (this.currentState == ViewState.ADDING_NEW) {
                // With no list open, the text becomes the name of a new list for the current tab.
                if (selectedListName == null) {
                    if (currentTab == Tab.TODO) TodoManager.createList(newText);
                    else if (currentTab == Tab.ITEM) ListManager.createList(newText);
                    else GatheringManager.createList(newText);
                } else {
                    if (currentTab == Tab.TODO) { 
                        TodoList tList = TodoManager.getList(selectedListName); 
                        // A task that already exists is ignored, so its checked state is never
                        // reset by adding it again.
                        if (tList != null && !tList.getTasks().containsKey(newText)) { tList.getTasks().put(newText, false); TodoManager.saveLists(); } 
                    } 
                    else if (currentTab == Tab.ITEM) {
                        ItemList iList = ListManager.getList(selectedListName);
                        if (iList != null) {
                            String itemName = newText; int quantity = 1;
                            // The last space-separated word is read as the amount if it parses as
                            // an integer: "oak log 12" gives quantity 12 and name "oak log", then
                            // "minecraft:oak_log". "oak log" fails to parse, so the amount stays 1
                            // and the whole text is the name.
                            int lastSpace = newText.lastIndexOf(' ');
                            if (lastSpace != -1) { try { quantity = Integer.parseInt(newText.substring(lastSpace + 1).trim()); itemName = newText.substring(0, lastSpace).trim(); } catch (NumberFormatException ignored) {} }
                            itemName = itemName.toLowerCase().replace(" ", "_");
                            if (!itemName.contains(":")) itemName = "minecraft:" + itemName;
                            
                            class_2960 id = class_2960.method_12829(itemName);
                            // An unknown id sets the error and returns early, skipping the reset
                            // at the end, so the user stays in the input with the text kept to
                            // correct it.
                            if (id == null || !class_7923.field_41178.method_10250(id)) {
                                guiError = "Invalid item name! (Example: dirt or minecraft:stone)";
                                guiErrorTicks = 100; 
                                return;
                            }
                            
                            // Putting an item that is already listed replaces its quantity rather
                            // than adding to it.
                            iList.getItems().put(itemName, quantity); ListManager.saveLists();
                        }
                    } else {
                        GatheringList gList = GatheringManager.getList(selectedListName);
                        if (gList != null) {
                            String itemName = newText; int quantity = 1;
                            int lastSpace = newText.lastIndexOf(' ');
                            if (lastSpace != -1) { try { quantity = Integer.parseInt(newText.substring(lastSpace + 1).trim()); itemName = newText.substring(0, lastSpace).trim(); } catch (NumberFormatException ignored) {} }
                            itemName = itemName.toLowerCase().replace(" ", "_");
                            if (!itemName.contains(":")) itemName = "minecraft:" + itemName;
                            
                            class_2960 id = class_2960.method_12829(itemName);
                            if (id == null || !class_7923.field_41178.method_10250(id)) {
                                guiError = "Invalid item name! (Example: dirt or minecraft:stone)";
                                guiErrorTicks = 100; 
                                return;
                            }

                            // New gathering entries start with 0 collected; an item already listed
                            // keeps its collected count. The typed amount is the target.
                            int[] listed = gList.getItems().get(itemName);
                            gList.getItems().put(itemName, new int[]{listed == null ? 0 : listed[0], quantity}); GatheringManager.save(); 
                        }
                    }
                }
            } else if (this.currentState == ViewState.EDITING && editingOldKey != null) {
                if (currentTab == Tab.TODO) { 
                    TodoList tList = TodoManager.getList(selectedListName); 
                    // The edit applies only if the old task still exists; the checked state
                    // carries over to the new text.
                    if (tList != null && tList.getTasks().containsKey(editingOldKey)) { 
                        boolean wasChecked = tList.getTasks().remove(editingOldKey); 
                        tList.getTasks().put(newText, wasChecked); 
                        TodoManager.saveLists(); 
                    } 
                } 
                else if (currentTab == Tab.ITEM) {
                    ItemList iList = ListManager.getList(selectedListName);
                    // If the new name equals another entry already in the list, the put below
                    // overwrites that entry's quantity.
                    if (iList != null && iList.getItems().containsKey(editingOldKey)) {
                        String itemName = newText; int quantity = 1;
                        int lastSpace = newText.lastIndexOf(' ');
                        if (lastSpace != -1) { try { quantity = Integer.parseInt(newText.substring(lastSpace + 1).trim()); itemName = newText.substring(0, lastSpace).trim(); } catch (NumberFormatException ignored) {} }
                        itemName = itemName.toLowerCase().replace(" ", "_");
                        if (!itemName.contains(":")) itemName = "minecraft:" + itemName;
                        
                        class_2960 id = class_2960.method_12829(itemName);
                        if (id == null || !class_7923.field_41178.method_10250(id)) {
                            guiError = "Invalid item name! (Example: dirt or minecraft:stone)";
                            guiErrorTicks = 100; 
                            return;
                        }

                        // The old key is removed only after the new name has passed the checks, so
                        // a failed edit leaves the list unchanged.
                        iList.getItems().remove(editingOldKey); 
                        iList.getItems().put(itemName, quantity); 
                        ListManager.saveLists();
                    }
                } else {
                    GatheringList gList = GatheringManager.getList(selectedListName);
                    if (gList != null && gList.getItems().containsKey(editingOldKey)) {
                        String itemName = newText; int quantity = 1;
                        int lastSpace = newText.lastIndexOf(' ');
                        if (lastSpace != -1) { try { quantity = Integer.parseInt(newText.substring(lastSpace + 1).trim()); itemName = newText.substring(0, lastSpace).trim(); } catch (NumberFormatException ignored) {} }
                        itemName = itemName.toLowerCase().replace(" ", "_");
                        if (!itemName.contains(":")) itemName = "minecraft:" + itemName;
                        
                        class_2960 id = class_2960.method_12829(itemName);
                        if (id == null || !class_7923.field_41178.method_10250(id)) {
                            guiError = "Invalid item name! (Example: dirt or minecraft:stone)";
                            guiErrorTicks = 100; 
                            return;
                        }

                        // Read before the removal, so the collected count carries over to the
                        // renamed or retargeted entry.
                        int currentCollected = gList.getItems().get(editingOldKey)[0];
                        gList.getItems().remove(editingOldKey); 
                        gList.getItems().put(itemName, new int[]{currentCollected, quantity}); 
                        GatheringManager.save();
                    }
                }
            }
        }
        // Reached on success or empty input but not on an invalid item name, which returned
        // earlier.
        this.inputText = ""; 
        guiErrorTicks = 0;
        // The selection index is kept, so after adding or renaming the mark may now point to a
        // different row.
        currentState = selectedListName == null ? ViewState.SELECT_LIST : ViewState.VIEW_LIST; 
        updateButtonVisibility();
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (this.currentState != ViewState.ADDING_NEW && this.currentState != ViewState.EDITING) return super.method_25400(chr, modifiers);
        // Only characters from 32 up, except 127, are added; others fall through to the default
        // handling.
        if (chr >= 32 && chr != 127) {
            int limit = currentTab == Tab.TODO ? 200 : 60;
            // Past the limit (200 for tasks, 60 for item input) keys are still consumed but
            // nothing is added.
            if (inputText.length() < limit) this.inputText += chr;
            return true;
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (this.currentState == ViewState.ADDING_NEW || this.currentState == ViewState.EDITING) {
            if (keyCode == 259) { // BACKSPACE
                // Removes one char, the last UTF-16 unit of the text.
                if (!this.inputText.isEmpty()) this.inputText = inputText.substring(0, this.inputText.length() - 1);
                return true;
            }
            if (keyCode == 257 || keyCode == 335) { // ENTER / NUMPAD ENTER
                saveInputText(); 
                return true;
            }
            if (keyCode == 256) { // ESCAPE
                inputText = ""; 
                guiErrorTicks = 0;
                // Escape drops the typed text without saving and returns to the state typing came
                // from; it is consumed here so it does not fall through to the default handling.
                currentState = selectedListName == null ? ViewState.SELECT_LIST : ViewState.VIEW_LIST; 
                updateButtonVisibility();
                return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Recomputes the same book origin as the render code so click tests line up with what was
        // drawn.
        int startX = (this.field_22789 - 192) / 2;
        int startY = (this.field_22790 - 192) / 2;

        // Click outside -> auto cancel add mode
        if (this.currentState == ViewState.ADDING_NEW || this.currentState == ViewState.EDITING) {
            // A click outside the book cancels typing; the Save button lies outside the book, so
            // it is excluded or Save could never be pressed. The click then goes on to the other
            // buttons.
            if ((mouseX < startX || mouseX > startX + 192 || mouseY < startY || mouseY > startY + 192) && !btnSave.method_25405(mouseX, mouseY)) {
                inputText = ""; 
                guiErrorTicks = 0;
                currentState = selectedListName == null ? ViewState.SELECT_LIST : ViewState.VIEW_LIST; 
                updateButtonVisibility();
            }
        }

        // Rows are clickable only across the text column, 116 pixels from startX+36; item rows fit
        // this too since their icon starts at startX+36 and the text ends at startX+152.
        int textXStart = startX + 36;
        int textXEnd = textXStart + 116;

        // FEATURE DOUBLE CLIC POUR SÉLECTIONNER LES LISTES
        if (mouseX >= textXStart && mouseX <= textXEnd && this.currentState != ViewState.ADDING_NEW && this.currentState != ViewState.EDITING) {
            for (Hitbox box : currentHitboxes) {
                if (mouseY >= box.topY() && mouseY <= box.bottomY()) {
                    int actualIndex = box.index();
                    
                    // Selection needs two clicks: the first on a list name only marks it, the
                    // second on the same name opens it, clears the mark and goes back to page 0.
                    if (this.currentState == ViewState.SELECT_LIST) {
                        List<String> listNames = new ArrayList<>();
                        if (currentTab == Tab.TODO) listNames.addAll(TodoManager.getAllLists().keySet());
                        else if (currentTab == Tab.ITEM) listNames.addAll(ListManager.getAllLists().keySet());
                        else listNames.addAll(GatheringManager.getAll().keySet());
                        // The Hitbox index came from an earlier frame, so it is checked against
                        // the freshly rebuilt name list before use.
                        if (actualIndex < listNames.size()) {
                            
                            // MAGIE DU DOUBLE CLIC: Entre dans la liste seulement si on clique 2x sur la même!
                            if (selectedItemIndex == actualIndex) {
                                selectedListName = listNames.get(actualIndex); 
                                currentState = ViewState.VIEW_LIST; 
                                currentPage = 0; 
                                selectedItemIndex = -1;
                            } else {
                                selectedItemIndex = actualIndex;
                            }
                            updateButtonVisibility(); return true;
                        }
                    } else if (this.currentState == ViewState.VIEW_LIST) {
                        
                        // TODO Lists
                        if (currentTab == Tab.TODO) {
                            TodoList tList = TodoManager.getList(selectedListName);
                            if(tList != null) {
                                List<String> taskNames = new ArrayList<>(tList.getTasks().keySet());
                                if (actualIndex < taskNames.size()) {
                                    // MAGIE DU DOUBLE CLIC: Ne coche la case que si on double-clique!
                                    if (selectedItemIndex == actualIndex) {
                                        // A second click on an already selected task flips its
                                        // checked state and saves; a first click only selects it.
                                        String taskName = taskNames.get(actualIndex);
                                        boolean isChecked = tList.getTasks().get(taskName);
                                        tList.getTasks().put(taskName, !isChecked); 
                                        TodoManager.saveLists();
                                    }
                                    selectedItemIndex = actualIndex; 
                                    updateButtonVisibility(); return true;
                                }
                            }
                        // Items & Gatherings
                        } else {
                            // Item and gathering rows can only be selected; clicking them never
                            // changes their amounts.
                            selectedItemIndex = actualIndex; 
                            updateButtonVisibility(); return true;
                        }
                    }
                }
            }
        }
        // Clicks that hit no row, and any click while typing, go to the default handling so the
        // buttons still receive them.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25421() { return false; }
}

package nothing;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * Building the town: the player's placed units on a grid of pages. Fire on a unit offers to move
 * or delete it; while moving, the cursor (keys, or a tap or drag) picks the target cell and fire
 * places it there (MoveCommand). A cell outside the grid or held by another unit is blocked.
 */
public final class Placement extends Metrics {
	/** A grid cell: page, column and row. */
	public static final class Cell {
		public int page;
		public int column;
		public int row;

		Cell(int page, int column, int row) {
			this.page = page;
			this.column = column;
			this.row = row;
		}
	}

	private static Placement instance;
	private int columns = 1;
	private int rows = 1;
	private int pages = 1;
	private int cellSize;
	private int originX;
	private int originY;
	private Vector units = new Vector();
	private Hashtable cells = new Hashtable();
	private Cell target = new Cell(0, 0, 0);
	private Unit selection;
	private int selectedIndex = -1;
	private boolean moving;
	private boolean dragging;
	private int fromColumn;
	private int fromRow;
	private Unit raised;

	public static Placement getInstance() {
		if (instance == null) {
			instance = new Placement();
		}
		return instance;
	}

	public Placement() {
		softkeyLeft = new MenuItem(Colors.backLabel, 2);
		softkeyCenter = new MenuItem(Texts.okLabel, 0);
	}

	/** Starts a new town grid (the server's answer); units follow through addUnit. */
	public final void open(int columns, int rows, int pages) {
		this.columns = columns < 1 ? 1 : columns;
		this.rows = rows < 1 ? 1 : rows;
		this.pages = pages < 1 ? 1 : pages;
		units.removeAllElements();
		cells.clear();
		selection = null;
		raised = null;
		selectedIndex = -1;
		moving = false;
		dragging = false;
		if (target.page >= this.pages || target.column >= this.columns || target.row >= this.rows) {
			target = new Cell(0, 0, 0);
		}
		layout();
		MainCanvas.closeMenus();
		if (MainCanvas.currentScreen != this) {
			show();
		}
	}

	private void layout() {
		int w = (MainCanvas.screenWidth - 10) / columns;
		int h = (MainCanvas.screenHeight - MainCanvas.softKeyHeight - 30) / rows;
		cellSize = w < h ? w : h;
		if (cellSize > 32 * Screen.scale) {
			cellSize = 32 * Screen.scale;
		}
		if (cellSize < 8) {
			cellSize = 8;
		}
		originX = (MainCanvas.screenWidth - cellSize * columns) / 2;
		originY = 24;
	}

	/** Adds a placed unit; its picture is the icon of itemId. */
	public final void addUnit(int index, short itemId, int page, int column, int row) {
		Sprite unit = new Sprite();
		unit.index = index;
		unit.itemId = itemId;
		units.addElement(unit);
		cells.put(unit, new Cell(page, column, row));
		moveTo(unit, column, row);
	}

	/** Puts the unit's picture at the bottom centre of a cell (grid coordinates). */
	private void moveTo(Unit unit, int column, int row) {
		unit.x = column * cellSize + cellSize / 2;
		unit.y = row * cellSize + cellSize;
	}

	private Unit unitAt(int page, int column, int row) {
		for (int i = 0; i < units.size(); i++) {
			Unit unit = (Unit) units.elementAt(i);
			Cell cell = (Cell) cells.get(unit);
			if (cell.page == page && cell.column == column && cell.row == row) {
				return unit;
			}
		}
		return null;
	}

	/** A target outside the grid or held by another unit is blocked, and refused with a message. */
	static boolean checkBlocked(Placement panel, Object info) {
		Cell t = panel.target;
		boolean blocked = t.column < 0 || t.column >= panel.columns || t.row < 0 || t.row >= panel.rows
				|| t.page < 0 || t.page >= panel.pages;
		if (!blocked) {
			Unit other = panel.unitAt(t.page, t.column, t.row);
			blocked = other != null && other != panel.selection;
		}
		if (blocked) {
			MainCanvas.showMessage(Texts.blockedNotice);
		}
		return blocked;
	}

	static Cell getTarget(Placement panel) {
		return panel.target;
	}

	static int getFromColumn(Placement panel) {
		return panel.fromColumn;
	}

	static int getFromRow(Placement panel) {
		return panel.fromRow;
	}

	static void setDragging(Placement panel, boolean dragging) {
		panel.dragging = dragging;
	}

	static void clearSelection(Placement panel) {
		panel.selection = null;
	}

	static void setSelectedIndex(Placement panel, int index) {
		panel.selectedIndex = index;
	}

	static void setMoving(Placement panel, boolean moving) {
		panel.moving = moving;
	}

	/** Moves the unit to the target cell; a raised unit stays raised until the caller lowers it. */
	static void place(Unit unit) {
		Placement panel = getInstance();
		Cell cell = new Cell(panel.target.page, panel.target.column, panel.target.row);
		panel.cells.put(unit, cell);
		panel.moveTo(unit, cell.column, cell.row);
		if (unit == panel.raised) {
			unit.y--;
		}
	}

	static boolean isRaised(Unit unit) {
		return unit == getInstance().raised;
	}

	/** Ends the move: nothing stays raised, and the soft keys show the idle ones. */
	static void refresh(Placement panel) {
		panel.raised = null;
		panel.softkeyLeft = new MenuItem(Colors.backLabel, 2);
	}

	/** Starts moving the unit under the cursor: it is lifted one pixel while it moves. */
	private void startMove(Unit unit) {
		Cell cell = (Cell) cells.get(unit);
		selection = unit;
		selectedIndex = units.indexOf(unit);
		fromColumn = cell.column;
		fromRow = cell.row;
		moving = true;
		raised = unit;
		unit.y--;
		softkeyLeft = new MenuItem(Texts.cancelLabel, 3);
	}

	private void cancelMove() {
		if (selection != null) {
			Cell cell = (Cell) cells.get(selection);
			moveTo(selection, cell.column, cell.row);
		}
		selection = null;
		selectedIndex = -1;
		moving = false;
		dragging = false;
		raised = null;
		softkeyLeft = new MenuItem(Colors.backLabel, 2);
	}

	private void stepTarget(int dx, int dy) {
		target.column += dx;
		target.row += dy;
		// Past the left or right edge the cursor goes on to the neighbouring page.
		if (target.column < 0) {
			if (target.page > 0) {
				target.page--;
				target.column = columns - 1;
			} else {
				target.column = 0;
			}
		}
		if (target.column >= columns) {
			if (target.page < pages - 1) {
				target.page++;
				target.column = 0;
			} else {
				target.column = columns - 1;
			}
		}
		if (target.row < 0) {
			target.row = 0;
		}
		if (target.row >= rows) {
			target.row = rows - 1;
		}
	}

	private boolean cellAtPointer() {
		int px = MainCanvas.pointerX - originX;
		int py = MainCanvas.pointerY - MainCanvas.touchOffsetY - originY;
		if (px < 0 || py < 0 || px >= columns * cellSize || py >= rows * cellSize) {
			return false;
		}
		target.column = px / cellSize;
		target.row = py / cellSize;
		return true;
	}

	public final void update() {
		if (MainCanvas.isKeyPressed(4)) {
			stepTarget(-1, 0);
		} else if (MainCanvas.isKeyPressed(6)) {
			stepTarget(1, 0);
		} else if (MainCanvas.isKeyPressed(2)) {
			stepTarget(0, -1);
		} else if (MainCanvas.isKeyPressed(8)) {
			stepTarget(0, 1);
		}
		if (MainCanvas.pointerPressed && cellAtPointer()) {
			MainCanvas.pointerPressed = false;
			Cell cell = selection == null ? null : (Cell) cells.get(selection);
			// Pressing on the unit being moved starts dragging it.
			dragging = moving && cell != null && cell.page == target.page && cell.column == target.column && cell.row == target.row;
		}
		if (dragging && MainCanvas.pointerDragged) {
			cellAtPointer();
		}
		if (MainCanvas.pointerReleased && cellAtPointer()) {
			MainCanvas.pointerReleased = false;
			if (dragging || moving) {
				dragging = false;
				onCommand(0);
			} else if (unitAt(target.page, target.column, target.row) != null) {
				onCommand(0);
			}
		}
		super.update();
	}

	/** 0: place the moving unit, or offer move/delete for the unit under the cursor; 2 back home; 3 cancel the move. */
	public final void onCommand(int id) {
		switch (id) {
			case 0:
				if (moving && selection != null) {
					new MoveCommand(this, selection).execute();
				} else {
					Unit unit = unitAt(target.page, target.column, target.row);
					if (unit != null) {
						selection = unit;
						Vector options = new Vector();
						options.addElement(new MenuItem(Texts.moveLabel, 10));
						options.addElement(new MenuItem(Texts.deleteLabel, new DeleteCommand(unit)));
						options.addElement(new MenuItem(Colors.backLabel, 11));
						MainCanvas.menu.showList(options, 2);
					}
				}
				break;
			case 2:
				cancelMove();
				Navigator.getInstance().goTo(9);
				break;
			case 3:
				cancelMove();
				break;
		}
	}

	/** 10 starts moving the chosen unit, 11 leaves it. */
	public final void onConfirm(int id) {
		if (id == 10 && selection != null) {
			startMove(selection);
		} else if (id == 11) {
			selection = null;
		}
	}

	public final void paintContent(Graphics g) {
		g.setColor(0x9CC46A);
		g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		g.setColor(0);
		MainCanvas.textFont.drawString(g, Texts.buildTownLabel + " " + (target.page + 1) + "/" + pages,
				MainCanvas.screenWidth / 2, 4, 2);
		g.translate(originX, originY);
		g.setColor(0x6E9A48);
		for (int c = 0; c <= columns; c++) {
			g.drawLine(c * cellSize, 0, c * cellSize, rows * cellSize);
		}
		for (int r = 0; r <= rows; r++) {
			g.drawLine(0, r * cellSize, columns * cellSize, r * cellSize);
		}
		for (int i = 0; i < units.size(); i++) {
			Unit unit = (Unit) units.elementAt(i);
			Cell cell = (Cell) cells.get(unit);
			if (cell.page != target.page || (moving && unit == selection)) {
				continue;
			}
			IconCache.draw(g, unit.itemId, unit.x, unit.y, Graphics.HCENTER | Graphics.BOTTOM);
		}
		if (moving && selection != null) {
			// The moving unit follows the cursor, lifted.
			IconCache.draw(g, selection.itemId, target.column * cellSize + cellSize / 2,
					target.row * cellSize + cellSize - 2, Graphics.HCENTER | Graphics.BOTTOM);
		}
		g.setColor(moving ? 0xFF4020 : 0xFFFFFF);
		g.drawRect(target.column * cellSize, target.row * cellSize, cellSize - 1, cellSize - 1);
		g.translate(-originX, -originY);
	}
}

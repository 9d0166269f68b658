/*
 * Runs a farm map screen. It places plot objects on land blocks and watches the tile in front of
 * the player to pick the center softkey. Timed tool actions walk the player to a cell, animate,
 * then apply the result locally and send a request. It also builds the seed, tool, worker and
 * stock menus. Most state is static (plots, seeds, inventory, cropStock, crops, the current
 * action), so the singleton and static helpers share it. enterFarm must run first, since
 * updateTick, onCommand and getFarmIndex read the plots and cursor it sets.
 */
package nothing;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import nothing.main.MainCanvas;
import nothing.main.GameMidlet;

/**
 * One instance is handed out by getInstance. The softkey fields, show, update and paint it uses
 * come from Metrics.
 */
public final class FarmScreen extends Metrics {

	private static FarmScreen instance;

	private String ownerName;

	/**
	 * Options list opened by command 1. Besides the navigator's options item it holds a farm entry
	 * with id 20, which is the id onConfirm maps to opening screen 8.
	 */
	public Vector menuItems = new Vector();

	/**
	 * One row per actionType 0 to 4 and one column per curr_tick value 0 to 9. Each row switches
	 * from its first frame to its second at tick 5. For example, actionType 2 at tick 7 gives
	 * frame 5.
	 */
	private static final byte[][] cropFrames = new byte[][] { {0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, {2, 2, 2, 2, 2, 3, 3, 3, 3, 3 }, {4, 4, 4, 4, 4, 5, 5, 5, 5, 5 }, {6, 6, 6, 6, 6, 7, 7, 7, 7, 7 }, {8, 8, 8, 8, 8, 9, 9, 9, 9, 9 } };

	/**
	 * The coin icon and info font are loaded between ResourceBundle.init and dispose. The
	 * remaining fonts and icons are loaded separately by loadImages.
	 */
	public FarmScreen() {
		worker_items[0] = new Vector();
		worker_items[1] = new Vector();
		createMenuItems();

		ResourceBundle.init(Colors.farmImages);
		FarmScreen.coinIcon = ResourceBundle.loadImage("coin");
		info_font = Font.load("iB", 9 * Widget.scale,
				13 * Widget.scale);
		ResourceBundle.dispose();

		menuItems.addElement(Navigator.getInstance().optionsItem);
		MenuItem mis = new MenuItem(Colors.farmLabel, 20);
		menuItems.addElement(mis);
	}

	public final void show() {
		super.show();
	}

	/**
	 * A non-null crop_font means the set is already loaded. releaseImages sets it back to null, so
	 * the next call loads everything again, including fonts that releaseImages left in place.
	 */
	public static void loadImages() {
		if (FarmScreen.crop_font != null) {
			return;
		}

		ResourceBundle.init(Colors.farmImages);
		FarmScreen.buyLandIcon = ResourceBundle.loadImage("buyLand");
		FarmScreen.crop_font = Font.load("cut", 24 * Widget.scale,
				24 * Widget.scale);
		FarmScreen.crop_gate_font = Font.load("vp", 16 * Widget.scale,
				16 * Widget.scale);
		toolIcons = new Image[2];
		toolIcons[0] = ResourceBundle.loadImage("w");
		toolIcons[1] = ResourceBundle.loadImage("g");
		FarmScreen.worker_font = Font.load("wg", 13 * Widget.scale,
				9 * Widget.scale);
		FarmScreen.message_font = Font.load("m", 27 * Widget.scale,
				17 * Widget.scale);
		FarmScreen.act_font = Font.load("tc", 13 * Widget.scale,
				13 * Widget.scale);
		ResourceBundle.dispose();
	}

	public static Font crop_font;
	public static Font worker_font, message_font, act_font, crop_gate_font;
	public static Image[] toolIcons;
	public static Image buyLandIcon;
	public static Image coinIcon;
	public static Font info_font;

	/**
	 * Id of the farm on screen. It is compared with the player's id to tell the player's own farm
	 * from a visit, and it is passed to each FarmRequests call.
	 */
	public static int farmId;
	/**
	 * Plot list in farm index order; layoutPlots puts element n on the cell whose getFarmIndex is
	 * n. enterFarm replaces it and resetFarm empties it.
	 */
	public static Vector plots;
	/**
	 * Seed stock entries. plantSeed drops an entry once its count reaches 0, and addItem adds ids
	 * below 50.
	 */
	private static Vector seeds = new Vector();
	/**
	 * Consumable items; addItem merges or appends ids of 111 and above.
	 */
	public static Vector inventory = new Vector();
	private static Vector workers = new Vector();
	/**
	 * cropStock holds harvested goods. The two station lists hold one ElementBlock per station
	 * type, with the block id set to the crop typeId by placeStations.
	 */
	public static Vector cropStock, shopStations, fieldStations;
	public static Vector crops = new Vector();
	/**
	 * Per-category lists of spawned workers. showWorkerMenu subtracts index 0 for category 1 and
	 * index 1 for category 4 from the owned count.
	 */
	public static Vector[] worker_items = new Vector[2];

	/**
	 * Each block covers lineCount cells laid out rowCount columns wide, so two rows of six.
	 */
	public ElementBlock[] landBlocks;
	/**
	 * Deferred help actions queued while visiting; resetFarm executes them and drops the queue.
	 */
	private Vector pending_events;

	public static int startY, startX;

	/**
	 * Tile values for plot states. Index 1 is a cleared plot, 2 an empty plot, 3 a dry crop and 4
	 * a watered or freshly planted crop. A spare cell holding index 0 ends layoutPlots.
	 */
	private byte[] plotTiles = { 33, 34, 35, 36, 37 };

	/**
	 * cursorCell.x of -1 means no cell is targeted. gateCell and spawnPoint are pixel positions
	 * that enterFarm divides by 24 to find map columns.
	 */
	public static ElementBlock cursorCell, nameAnchor, gateCell, spawnPoint;

	/**
	 * -1 while no action runs. Values 0 to 4 select a row of cropFrames; cancelAction clears a
	 * plot for 0 and waters it for 1, and 4 aims at TileMap.target instead of the cursor.
	 */
	public static byte actionType = -1;
	public static byte cropFrame;
	private ElementBlock targetCell;
	private int curr_tick;
	/**
	 * Cell i of a block sits at column i % rowCount and row i / rowCount. For example, i = 8 gives
	 * column 2, row 1.
	 */
	private static int lineCount = 12;
	private static int rowCount = 6;
	/**
	 * -1 when the action was started without an item. cancelAction applies its local plot change
	 * only in that case.
	 */
	private static int action_item_id = -1;
	/**
	 * Counts ticks while an action runs. Once it passes 20, cancelAction ends the action.
	 */
	private int anim_delay;
	/**
	 * Time in ms of the last visitFarm request; updateTick sends a new one after more than 300 s.
	 */
	private long last_visit_request;
	/**
	 * Counts updateTick calls on farm maps; a status bubble is shown each time it passes 250.
	 */
	private static int message_tick = 0;

	private static MenuItem item_buycrop, item_default, item_care,
			item_pond;

	ActiveWorker activeWorker;

	/**
	 * Floats the signed change d - s. Only a positive change gets a "+", because a negative int
	 * already prints its minus: s 3, d 7 gives "+4" and s 7, d 3 gives "-4". The text sits above
	 * the plot's cell center, or 30 px above the worker when plot is null.
	 */
	public static void showDelta(int s, int d, Plot plot, ActiveWorker worker) {
		if (s == d) {
			return;
		}

		String str = "";
		if (d - s > 0) {
			str += "+";
		}

		int x = 0, y = 0;

		if (plot != null) {
			x = plot.px * TileMap.tileSize + TileMap.tileSize / 2;
			y = plot.py * TileMap.tileSize - TileMap.tileSize / 2;
		} else {
			x = worker.x;
			y = worker.y - 30;
		}

		MainCanvas.floatText(str + (d - s), x, y, 0, -1);
	}

	public static FarmScreen getInstance() {
		if (FarmScreen.instance == null) {
			FarmScreen.instance = new FarmScreen();
		}
		return FarmScreen.instance;
	}

	/**
	 * Scans the blocks in order, so the result is b * lineCount + i. For example, a cell one row
	 * down and two columns right in block 1 gives 12 + 8 = 20. Returns -1 when no block covers the
	 * cell.
	 */
	private int getFarmIndex(int x, int y) {
		for (int b = 0; b < landBlocks.length; b++) {
			for (int i = 0; i < lineCount; i++) {
				int cx = landBlocks[b].x + (i % FarmScreen.rowCount);
				int cy = landBlocks[b].y + (i / FarmScreen.rowCount);

				if (x == cx && y == cy) {
					return b * lineCount + i;
				}
			}
		}
		return -1;
	}

	/**
	 * Walks cells in the same order as getFarmIndex, so plots element n always sits on the cell
	 * whose farm index is n. The first cell past the last plot gets the buy-land marker (kind -3).
	 * Layout stops at the first spare cell whose tile equals plotTiles[0]; other spare cells get
	 * tile 4. Both exits refresh the object list.
	 */
	private void layoutPlots() {
		for (int b = 0; b < landBlocks.length; b++) {
			for (int i = 0; i < lineCount; i++) {
				int cx = landBlocks[b].x + (i % FarmScreen.rowCount);
				int cy = landBlocks[b].y + (i / FarmScreen.rowCount);

				// Each covered cell is reset before it is reused for a plot, the marker or a
				// filler tile.
				TileMap.resetCell(cx, cy);

				if (b * FarmScreen.lineCount + i < plots.size()) {
					Plot plot = (Plot) plots.elementAt(b * lineCount + i);
					plot.px = cx;
					plot.py = cy;
					// Plot objects are anchored at the cell's horizontal center, 18 px below its
					// top edge.
					int kx = plot.px * TileMap.tileSize + (TileMap.tileSize / 2);
					int ky = plot.py * TileMap.tileSize + 18;

					plot.x = kx;
					plot.y = ky;
					refreshPlot(b * lineCount + i);

					TileMap.objects.addElement(plot);
				} else {
					if ((b * FarmScreen.lineCount + i) == plots.size()) {
						int kx = cx * TileMap.tileSize + 20;
						int ky = cy * TileMap.tileSize + 20;
						TileMap.objects.addElement(new Positioned(-3, kx, ky, buyLandIcon
								.getWidth()));
					}

					if (TileMap.tiles[cy * TileMap.width + cx] == plotTiles[0]) {
						TileMap.refresh(TileMap.objects);
						return;
					} else {
						TileMap.tiles[cy * TileMap.width + cx] = 4;
					}
				}
			}
		}
		TileMap.refresh(TileMap.objects);
	}

	/**
	 * Called every frame. It advances the animation clock, refreshes the farm from the server,
	 * moves the cursor and softkeys to the cell in front of the player, starts and animates tool
	 * actions, and shows status bubbles.
	 */
	public final void updateTick() {
		// Wraps at 10 to match the column count of cropFrames.
		curr_tick++;
		if (curr_tick >= 10) {
			curr_tick = 0;
		}

		if ((FarmScreen.actionType) != -1) {
			cropFrame = FarmScreen.cropFrames[FarmScreen.actionType
					][curr_tick];

			// After 21 ticks with an action set, cancelAction applies the action's result and ends
			// it.
			anim_delay++;
			if (anim_delay > 20) {
				anim_delay = 0;
				cancelAction();
			}
		}

		if (TileMap.mapId == 24 || TileMap.mapId == 53) {
			// Elapsed seconds use integer division, so the refresh is sent once at least 301 s
			// have passed.
			if ((System.currentTimeMillis() - last_visit_request) / 1000L > 300L) {
				last_visit_request = System.currentTimeMillis();
				FarmRequests.getInstance().visitFarm(farmId);
			}
		}

		MainCanvas.mapView.update();

		if (TileMap.mapId != 25) {
			// The probed point is 23 px ahead of the player in the facing direction, then
			// converted to a cell.
			int frontX = 0;
			if (GameMidlet.player.direction == Player.LEFT) {
				frontX = GameMidlet.player.x - 23;
			} else {
				frontX = GameMidlet.player.x + 23;
			}

			int sx = frontX / TileMap.tileSize;
			int sy = GameMidlet.player.y / TileMap.tileSize;

			byte cellAttribute = TileMap.attributes[sy * TileMap.width + sx];
			int farmIndex = getFarmIndex(sx, sy);

			// Attribute 51 marks farm cells. A farmIndex equal to plots.size() is the buy-land
			// cell, so the cursor also stops there.
			if (cellAttribute == (byte) 51 && farmIndex <= plots.size()) {
				cursorCell.x = sx;
				cursorCell.y = sy;
				if (actionType != 0 && actionType != 1) {
					softkeyCenter = item_buycrop;
				} else {
					softkeyCenter = null;
				}
			} else {
				// Away from farm cells, the plot and pond keys are withdrawn and the cursor is
				// hidden.
				if (softkeyCenter == item_buycrop
						|| softkeyCenter == item_pond) {
					softkeyCenter = null;
				}
				cursorCell.x = -1;
				cursorCell.y = -1;
				if (TileMap.target == null) {
					int kx = GameMidlet.player.x + 12;
					int ky = GameMidlet.player.y;
					int rightCell = TileMap.indexAt(kx, ky);

					kx = GameMidlet.player.x;
					ky = GameMidlet.player.y + 12;
					int belowCell = TileMap.indexAt(kx, ky);

					// The pond key appears when tile 100 lies 12 px to the right while facing
					// direction 0, or when a pond tile lies 12 px below the player.
					if (TileMap.tiles[rightCell] == 100
							&& GameMidlet.player.direction == 0
							|| TileMap.tiles[belowCell] == TileMap.POND) {
						softkeyCenter = item_pond;
					} else {
						softkeyCenter = null;
					}
				}

				// With a target and no other center key, the care item takes the center and the
				// target's command fills an empty right key. Both are cleared again once the
				// target is gone.
				if (TileMap.target != null && softkeyCenter == null) {
					if (softkeyRight == null) {
						softkeyRight = TileMap.targetCommand;
					}
					softkeyCenter = item_care;
				}
				if (TileMap.target == null && softkeyCenter == item_care) {
					softkeyCenter = null;
					softkeyRight = null;
				}
			}
		}

		// tick of -1 means the action has not started, so this block runs once per action, when
		// the player's animation is 0.
		if (FarmScreen.actionType != -1 && this.tick == -1L
				&& GameMidlet.player.animation == 0) {
			this.tick = System.currentTimeMillis() / 100L;

			int targetFarmIndex = -1;
			if (targetCell != null) {
				targetFarmIndex = getFarmIndex(targetCell.x, targetCell.y);
			}

			// Action 4 targets an actor rather than a plot, so it gets index 0 to avoid being
			// cancelled below.
			if (FarmScreen.actionType == 4) {
				targetFarmIndex = 0;
			}

			if (targetCell.x * TileMap.tileSize < GameMidlet.player.x) {
				GameMidlet.player.direction = Player.LEFT;
			} else {
				GameMidlet.player.direction = 0;
			}

			GameMidlet.player.facing = GameMidlet.player.direction;

			if (activeWorker != null) {
				activeWorker.selected = false;
				activeWorker = null;
			}
			if (targetFarmIndex == -1) {
				cancelAction();
			} else {
				// The kind -2 marker shows the tool beside the player, 10 px to the facing side.
				// For action 0 it sits 5 px further out and 3 px higher. cancelAction removes
				// these markers.
				Positioned p = new Positioned(-2,
						GameMidlet.player.x,
						GameMidlet.player.y - 5, FarmScreen.crop_font.width);
				TileMap.objects.addElement(p);

				int offset = 0;
				if (FarmScreen.actionType == 0) {
					offset = 5;
					p.y = GameMidlet.player.y - 8;
				}

				if (GameMidlet.player.direction == 0) {
					p.x = GameMidlet.player.x + 10 + offset;
				} else {
					p.x = GameMidlet.player.x - 10 - offset;
				}
			}
		}

		// For actions 0 to 2 the player's animation alternates between 6 and 0 whenever more than
		// 2 tenths of a second have passed since the last switch.
		if (FarmScreen.actionType == 1 || FarmScreen.actionType == 0
				|| FarmScreen.actionType == 2) {
			if (this.tick != -1L) {
				if (System.currentTimeMillis() / 100L - this.tick > 2L) {
					this.tick = System.currentTimeMillis() / 100L;

					if (GameMidlet.player.animation == 6) {
						GameMidlet.player.setAnimation((byte) 0);
					} else {
						GameMidlet.player.setAnimation((byte) 6);
					}
				}
			}
		}

		if (TileMap.mapId == 24 || TileMap.mapId == 53) {
			if (crops.size() > 0) {
				message_tick++;
				if (message_tick > 250) {
					message_tick = 0;
					// Picks one actor at random and joins its needs with ", ". For example, a
					// hungry, sick actor gets the hunger label, a comma, then the sick label; an
					// actor with none gets no bubble.
					int worker = MathUtil.random(crops.size());

					ActiveWorker tar = (ActiveWorker) crops.elementAt(worker);
					String string = "";
					if (tar.needs[0]) {
						string += Colors.hungerLabel;
					}
					if (tar.needs[1]) {
						if (!string.equals("")) {
							string += ", ";
						}
						string += Colors.thirstLabel;
					}
					if (tar.sick) {
						if (!string.equals("")) {
							string += ", ";
						}
						string += Colors.sickLabel;
					}
					if (tar.health < 20) {
						if (!string.equals("")) {
							string += ", ";
						}
						string += Colors.lowHealth;
					}
					if (!string.equals("")) {
						tar.bubble = new Bubble(25, string, (byte) 0);
						tar.bubble.setPosition(tar.x, tar.y - 45);
					}
				}
			}
		}
	}

	public final void onHide() {
		resetFarm();
		pending_events = null;
	}

	/**
	 * Id 1 starts action 1 with the stored item id. Id 2 asks the server to interact with the
	 * targeted player. Id 20 opens screen 8.
	 */
	public final void onConfirm(int id) {
		switch (id) {
		case 1:
			setAction((byte) 1, action_item_id);
			return;
		case 2:
			if (TileMap.target != null) {
				MainCanvas.closePopup();
				FarmRequests.getInstance().interact(farmId, ((Player) TileMap.target).id);
				return;
			}
			break;
		case 20:
			MainCanvas.showWaiting();
			Screens.getInstance().open(8);
			break;
		default:
			break;
		}
	}

	/**
	 * Ends the current action. It removes the tool markers, resets tick to -1 and applies the plot
	 * change. The plot is found by matching targetCell against plot positions, not by
	 * getFarmIndex.
	 */
	private void cancelAction() {
		for (int i = 0; i < TileMap.objects.size(); i++) {
			Positioned p = (Positioned) TileMap.objects.elementAt(i);
			if (p.kind == -2) {
				TileMap.objects.removeElementAt(i);
				if (i > 0) {
					i--;
				}
			}
		}

		this.tick = -1L;
		int targIndex = -1;
		if (targetCell != null) {
			for (int i = 0; i < plots.size(); i++) {
				Plot plot = (Plot) plots.elementAt(i);
				if (plot.px == targetCell.x && plot.py == targetCell.y) {
					targIndex = i;
					break;
				}
			}
		}

		// Without a matching plot only the action type and player state are reset.
		if (targIndex == -1) {
			FarmScreen.actionType = -1;

			GameMidlet.player.animation = 0;
			GameMidlet.player.walkState = 0;
			return;
		}

		// The local plot change applies only to actions started without an item (action_item_id -1).
		// Action 0 clears the plot and tells the server only if a crop was there; action 1 waters
		// it and sends item 100.
		if (FarmScreen.action_item_id == -1) {
			Plot thisPlot = (Plot) plots.elementAt(targIndex);
			switch (FarmScreen.actionType) {
			case 0:
				thisPlot.tile = plotTiles[1];
				thisPlot.stage = 0;
				TileMap.tiles[(thisPlot.py * TileMap.width)
						+ thisPlot.px] = thisPlot.tile;
				if (thisPlot.cropId != -1) {
					FarmRequests.getInstance().plant(farmId, targIndex, -1);
				}
				thisPlot.cropId = -1;
				break;
			case 1:
				thisPlot.tile = plotTiles[4];
				thisPlot.dry = false;
				TileMap.tiles[(thisPlot.py * TileMap.width)
						+ thisPlot.px] = thisPlot.tile;

				FarmRequests.getInstance().useItem(farmId, targIndex, 100);
				break;
			default:
				break;
			}
		}

		// All action state is reset so the next setAction starts clean and updateTick stops
		// animating.
		FarmScreen.action_item_id = -1;
		targetCell = null;
		FarmScreen.actionType = -1;

		GameMidlet.player.walkState = 0;

		GameMidlet.player.animation = 0;
	}

	/**
	 * Runs 0 to 7; half of it is added to the cursor's y, so the cursor bobs by up to 3 px.
	 */
	private int bobFrame = 0;

	/**
	 * Time in tenths of a second of the last animation switch, or -1 before the current action has
	 * started.
	 */
	private long tick = -1L;

	/**
	 * True while a tap-started walk is in progress; update clears it when the player reaches the
	 * target.
	 */
	private boolean walking;

	/**
	 * Ids 0 to 3 come from the softkey items made in createMenuItems. Ids 51 to 54 come from the
	 * shop choice and the yes/no prompts.
	 */
	public final void onCommand(int id) {
		switch (id) {
		default:
			break;
		case 0:
			Plot plot;
			Plot buyPlot;
			int index = getFarmIndex(cursorCell.x, cursorCell.y);
			// An empty plot that is not yet cleared opens the plot menu so it can be cleared. An
			// empty cleared plot opens the seed menu.
			if (index >= 0 && index < plots.size()) {
				plot = (Plot) plots.elementAt(index);
				if (plot.cropId == -1 && plot.tile != plotTiles[1]) {
					showPlotMenu(plot);
					return;
				} else if (plot.cropId == -1 && plot.tile == plotTiles[1]) {
					showSeedMenu();
					return;
				}
			}
			if (TileMap.mapId != 25) {
				index = getFarmIndex(cursorCell.x, cursorCell.y);
				int farmSize = plots.size();
				// An index equal to plots.size() is the buy-land cell, so land is bought there.
				if ((index - farmSize) == 0) {
					MainCanvas.showWaiting();
					FarmRequests.getInstance().buyLand(farmId);
				}

				if (index >= 0 && index < farmSize) {
					plot = (Plot) plots.elementAt(index);

					if (plot.cropId == -1) {
						showSeedMenu();
						return;
					} else {
						// Stage 5 is ripe. On another player's farm a harvestState of 20 or more
						// means it was already helped. Otherwise the plot is marked 20, and the
						// harvest is queued while helps are left or sent at once when none are.
						if (plot.stage == 5) {
							index = getFarmIndex(cursorCell.x, cursorCell.y);
							buyPlot = (Plot) plots.elementAt(index);
							if (GameMidlet.player.id != farmId) {
								Session.visiting = true;
								if (buyPlot.harvestState >= 20) {
									MainCanvas.showMessage(Colors.alreadyHelped);
									return;
								} else {
									buyPlot.harvestState = 20;
									MainCanvas.floatText(Colors.helpText, buyPlot.px * TileMap.tileSize + 11, buyPlot.py * TileMap.tileSize, 1, -1);
									if (Session.helpsLeft > 0) {
										if (pending_events == null) {
											pending_events = new Vector();
										}

										pending_events.addElement(new PendingHarvest(index));
										return;
									}
								}
							}

							FarmRequests.getInstance().harvest(farmId, index);
						} else {
							showPlotMenu(plot);
						}
					}
				}
			}
			return;
		case 1:
			// While visiting on a farm map, this key asks to leave instead of opening the options
			// list.
			if (Session.visiting) {
				if (TileMap.mapId == 24 || TileMap.mapId == 53) {
					confirmExit();
					break;
				}
			}
			MainCanvas.menu.showList(menuItems, 0);
			return;
		case 2:
			showWorkerMenu();
			break;
		case 3:
			showPondWorkerMenu();
			break;
		case 51:
			// After a shop visit the farm is requested again and the refresh timer is restarted.
			FarmRequests.getInstance().visitShop(farmId, 1);
			last_visit_request = System.currentTimeMillis();
			FarmRequests.getInstance().visitFarm(farmId);
			break;
		case 52:
			FarmRequests.getInstance().visitShop(FarmScreen.farmId, 2);

			last_visit_request = System.currentTimeMillis();
			FarmRequests.getInstance().visitFarm(farmId);
			break;
		case 53:
			// Reached after the clear prompt; it starts action 0 on the cursor cell.
			setAction((byte) 0, -1);
			MainCanvas.closePopup();
			break;
		case 54:
			resetFarm();
			Session.visiting = false;
			break;
		}
		return;
	}

	/**
	 * Each entry shows "name(count)" and carries its index into seeds. The item size is the scaled
	 * tile size plus a third on touch screens: tileSize 24 at scale 1 gives 24, or 32 on touch.
	 */
	private void showSeedMenu() {
		if (seeds.size() == 0) {
			MainCanvas.showMessage(Colors.noSeeds);
			return;
		}

		Vector p = new Vector();
		for (int i = 0; i < seeds.size(); i++) {
			ItemEntry seedEntry = (ItemEntry) seeds.elementAt(i);
			p.addElement(new SeedMenuEntry(seedEntry.text + "(" + seedEntry.count + ")",
					new SeedAction(this, i), seedEntry));
		}

		int fs = TileMap.tileSize * Widget.scale;
		if (MainCanvas.touchScreen) {
			fs += fs / 3;
		}
		MainCanvas.menu.showItems(p, MainCanvas.centerX, fs, fs);
	}

	/**
	 * Ids 51 and 52 are handled by onCommand.
	 */
	public static void showShopChoice(String title) {
		Vector choices = new Vector();
		choices.addElement(new MenuItem(Colors.seedShopLabel, 51));
		choices.addElement(new MenuItem(Colors.animalShopLabel, 52));
		choices.addElement(MainCanvas.cancelItem);
		MainCanvas.showList(title, choices);
	}

	/**
	 * Spawns at most 3 workers per call, limited by how many owned workers are not yet out. For
	 * example, count 5 with 4 out spawns 1. Each worker is launched upward and sideways in the
	 * facing direction at random speeds. Items with targetType 4 over a pond land at 50 plus a
	 * random amount and drift less.
	 */
	protected static void spawnWorkers(ItemEntry worker, int workerType) {
		int dir = (GameMidlet.player.direction == 0 ? 1
				: -1);
		int workerCount = worker_items[workerType].size();
		if (worker.count - workerCount <= 0) {
			MainCanvas.showMessage(Colors.noWorkers);
			return;
		}

		for (int i = 0; i < 3; i++) {
			if (i >= (worker.count - workerCount)) {
				break;
			}
			FlyingWorker w = new FlyingWorker(GameMidlet.player.x,
					GameMidlet.player.y - 40);
			Item item = FarmScreen.findItem(worker.id);
			w.itemId = worker.id;
			w.phase = 2;
			w.speed = 2;
			w.velocityY = -(4 + MathUtil.random(3));
			w.velocityX = dir * (2 + MathUtil.random(3));
			w.groundY = (GameMidlet.player.y
					- 20 + (MathUtil.random(4) * 5));
			if (item.targetType == 4) {
				int cell = TileMap.indexAt(GameMidlet.player.x,
						GameMidlet.player.y + 23);
				if (TileMap.tiles[cell] == TileMap.POND) {
					w.groundY = 50 + MathUtil.random(50);
					w.velocityX = dir * MathUtil.random(3);
				}
			}

			w.behavior = new WorkerBehavior(w);
			worker_items[workerType].addElement(w);

			TileMap.effects.addElement(w);
		}
	}

	/**
	 * The title entry comes first. Next come workers (kind 5) for target categories 1 and 4,
	 * labeled with how many are not yet spawned. Then other items aimed at the target's category,
	 * at 101, or at 100 unless the category is 4. Plot items (targetType 0) are left out.
	 */
	private void showWorkerMenu() {
		Vector t = new Vector();
		ActiveWorker tar = findCropAt(((Player) TileMap.target).id);
		Type subType = GameData.getType(tar.typeId);
		t.addElement(new MenuItem(Colors.stockTitle, -1));

		for (int j = 0; j < inventory.size(); j++) {
			ItemEntry key = (ItemEntry) inventory.elementAt(j);
			Item item = findItem(key.id);

			if (item.targetType == subType.category && item.kind == 5) {
				if ((subType.category == 4 || subType.category == 1)) {
					int remaining = key.count;
					if (subType.category == 4) {
						remaining -= worker_items[1].size();
					} else if (subType.category == 1) {
						remaining -= worker_items[0].size();
					}

					ElementMenuItem toolele = new ElementMenuItem(item.name + "(" + remaining + ")", new WorkerAction(
							this, key, subType), item);
					t.addElement(toolele);
				}
			}
		}

		for (int j = 0; j < inventory.size(); j++) {
			ItemEntry key = (ItemEntry) inventory.elementAt(j);
			Item item = findItem(key.id);
			if (item.kind == 5) {
				continue;
			}
			if (item.targetType == 0) {
				continue;
			}
			if (item.targetType == subType.category || item.targetType == 101
					|| (item.targetType == 100 && subType.category != 4)) {
				ElementMenuItem toolele = new ElementMenuItem(item.name + "(" + key.count + ")", new ToolAction(this,
						item, key), item);
				t.addElement(toolele);
			}
		}

		int fs = TileMap.tileSize * Widget.scale;
		if (MainCanvas.touchScreen) {
			fs += fs / 3;
		}
		MainCanvas.menu.showItems(t, MainCanvas.centerX, fs, fs);
	}

	/**
	 * Item kind 7 maps to action 3, because cropFrames has rows only for 0 to 4. The server
	 * request is sent at once while the action plays locally.
	 */
	protected final void useItem(ItemEntry key) {
		int targ = -1;
		int farmIndex = getFarmIndex(cursorCell.x, cursorCell.y);
		if (farmIndex < plots.size() && inventory.size() != 0) {
			targ = farmIndex;

			Item it = findItem(key.id);
			byte kind = it.kind;
			if (kind == 7) {
				kind = 3;
			}
			setAction(kind, it.id);
			FarmRequests.getInstance().useItem(FarmScreen.farmId, targ, it.id);
		}
	}

	/**
	 * Only worker items (kind 5) that target 4 or 101 are listed, without counts.
	 */
	private void showPondWorkerMenu() {
		Vector p = new Vector();
		for (int j = 0; j < inventory.size(); j++) {
			ItemEntry key = (ItemEntry) inventory.elementAt(j);
			Item item = findItem(key.id);
			if (item.kind == 5) {
				if ((item.targetType == 4) || item.targetType == 101) {
					ElementMenuItem sel = new ElementMenuItem(item.name,
							new SellAction(this, key), item);
					p.addElement(sel);
				}
			}
		}

		int fs = TileMap.tileSize * Widget.scale;
		if (MainCanvas.touchScreen) {
			fs += fs / 3;
		}
		MainCanvas.menu.showItems(p, MainCanvas.centerX, fs, fs);
	}

	/**
	 * Clears the player's walk path and points it at the target cell. The target is the cell's
	 * left edge at its vertical middle, moved one tile right when facing left. For example,
	 * tileSize 24 and cell (3, 2) give targetX 72 (96 facing left) and targetY 60.
	 */
	private void setAction(byte action, int index) {
		FarmScreen.action_item_id = index;
		FarmScreen.actionType = action;
		GameMidlet.player.walkState = -1;
		GameMidlet.player.walkStep = -1;
		GameMidlet.player.walkTarget = -1;
		if (FarmScreen.actionType == 4) {
			targetCell = new ElementBlock(TileMap.target.x / TileMap.tileSize,
					TileMap.target.y / TileMap.tileSize);
		} else {
			targetCell = new ElementBlock(cursorCell.x, cursorCell.y);
		}

		GameMidlet.player.targetY = this.targetCell.y
				* TileMap.tileSize + (TileMap.tileSize / 2);
		GameMidlet.player.targetX = this.targetCell.x
				* TileMap.tileSize;

		if (GameMidlet.player.direction == Player.LEFT) {
			GameMidlet.player.targetX += TileMap.tileSize;
		}
	}

	/**
	 * The clear entry appears on the player's own farm, on an empty plot, or on a withered plot
	 * (stage 6 or more). Plot items (targetType 0) are listed only for a crop still growing.
	 */
	private void showPlotMenu(Plot plot) {
		Vector it = new Vector();

		MenuItem l = new MenuItem(Colors.plotTitle, -1);

		if (farmId == GameMidlet.player.id || plot.cropId == -1 || plot.stage >= 6) {
			ClearMenuEntry flock = new ClearMenuEntry(
					Colors.clearPlot, new ClearPlotAction(this,
							plot));
			it.addElement(flock);
		}

		it.addElement(l);

		if (plot.cropId != -1 && plot.stage < 6) {
			for (int j = 0; j < inventory.size(); j++) {
				ItemEntry key = (ItemEntry) inventory.elementAt(j);
				Item item = findItem(key.id);
				if (item.targetType != 0) {
					continue;
				}
				String label = item.name + "(" + key.count + ")";
				ElementMenuItem i = new ElementMenuItem(label,
						new UseAction(this, key), item);
				it.addElement(i);
			}
		}

		int fs = TileMap.tileSize * Widget.scale;
		if (MainCanvas.touchScreen) {
			fs += fs / 3;
		}
		MainCanvas.menu.showItems(it, MainCanvas.centerX, fs, fs);
	}

	/**
	 * Adds one station per distinct typeId of the given category that has an icon. Each new
	 * station is 24 px right of the previous one, starting at space.x. Its map attribute is set to
	 * sign and object delta is placed there. For example, two new types land at x and x + 24.
	 */
	private static void placeStations(int type, ElementBlock space, byte sign,
			int delta, Vector stock) {
		int count = 0;
		for (int i = 0; i < crops.size(); i++) {
			final ActiveWorker crop = (ActiveWorker) crops.elementAt(i);
			Type cropType = GameData.getType(crop.typeId);
			if (cropType.category == type && cropType.iconId != -1) {
				boolean alreadyPlaced = false;
				for (int c = 0; c < stock.size(); c++) {
					ElementBlock cell = (ElementBlock) stock.elementAt(c);
					if (cell.id == crop.typeId) {
						alreadyPlaced = true;
						break;
					}
				}
				if (alreadyPlaced == false) {
					int space_x = space.x + (count * 24);
					stock.addElement(new ElementBlock(space_x,
							space.y, crop.typeId));
					TileMap.attributes[TileMap.indexAt(space_x, space.y)] = sign;
					TileMap.placeObject(delta, space_x, space.y);
					count++;
				}
			}
		}
	}

	/**
	 * Switches the screen to farm id. On another player's farm the owner's name is resolved and
	 * the spawned worker lists are cleared. Coming from another map, map 25 is loaded and widened,
	 * stations and actors are placed, and the cursor and action are reset. In every case old plot,
	 * marker and range objects are dropped and layoutPlots runs again.
	 */
	public final void enterFarm(int id, Vector layout, Vector _crops, byte notchY,
			byte notchX) {
		FarmScreen.farmId = id;
		Session.loaded = false;
		if (farmId != GameMidlet.player.id) {
			Farmer pt = Farmers.find(farmId);
			if (pt == null) {
				MainCanvas.showMessage(Colors.farmNotFound);
				return;
			}
			if (pt.displayName == null) {
				pt.loadName(pt.nameId);
			}
			this.ownerName = pt.displayName;
			worker_items[0].removeAllElements();
			worker_items[1].removeAllElements();
		} else {
			this.ownerName = GameMidlet.player.displayName;
		}
		FarmScreen.plots = layout;

		// The actor list is replaced only when it is empty and the screen is not already on a farm
		// map.
		if (TileMap.mapId != 24 && TileMap.mapId != 53) {
			if (FarmScreen.crops.size() == 0) {
				FarmScreen.crops = _crops;
			}
		}
		refreshCropStates();

		if (TileMap.mapId != 24 && TileMap.mapId != 53) {
			cursorCell = new ElementBlock();
			FarmScreen.actionType = -1;
			anim_delay = 0;

			FieldLayout.selection = -1;
			Session.selectedSeed = -1;
			landBlocks = new ElementBlock[4];

			MainCanvas.mapView.load(25);
			MainCanvas.loading = 0;

			try {
				startX = FarmLayout.baseX + notchX;
				startY = FieldLayout.baseY + notchY;

				// Pixel positions become columns at 24 px per tile; the gate column is two columns
				// right of gateCell.
				int spawnColumn = spawnPoint.x / 24;
				int gateColumn = gateCell.x / 24 + 2;

				InputStream is;
				// The map is widened in place. After each row's tile in column spawnColumn, notchX
				// copies of that tile are inserted, and after column gateColumn, notchY copies. This
				// needs tiles.length to equal width * height. For example, width 20 with notchX 2
				// and notchY 3 gives width 25 and 5 * height extra tiles.
				TileMap.tiles = new short[(is = TileMap
						.openMap(25)).available()];
				for (int i = 0; i < TileMap.tiles.length; i++) {
					TileMap.tiles[i] = (short) is.read();
				}
				// Widens the map by repeating the columns at the spawn and gate positions.
				short new_tiles[] = new short[TileMap.tiles.length
						+ (TileMap.height * (notchX + notchY))];
				int writeIndex = 0;
				for (int i = 0; i < TileMap.tiles.length; i++) {
					new_tiles[writeIndex] = TileMap.tiles[i];
					writeIndex++;
					if ((i % TileMap.width) == spawnColumn) {
						for (int k = 0; k < notchX; k++) {
							new_tiles[writeIndex] = TileMap.tiles[i];
							writeIndex++;
						}
					}
					if ((i % TileMap.width) == gateColumn) {
						for (int k = 0; k < notchY; k++) {
							new_tiles[writeIndex] = TileMap.tiles[i];
							writeIndex++;
						}
					}
				}

				// Width grows by the inserted columns, so cells keep computing as y * width + x.
				TileMap.width = (TileMap.width + (notchX + notchY));
				TileMap.tiles = new_tiles;

				TileMap.objects.removeAllElements();

				MainCanvas.mapView.setup(
						null, TileMap.mapId + 1,
						true);

				// The player moves right by notchY columns.
				GameMidlet.player.x += notchY * 24;

				// Object 849 is placed at a random row among three and a random column offset
				// based on startX.
				TileMap.placeObject(849, spawnPoint.x + 12
						+ MathUtil.random(startX - 2) * 24,
						spawnPoint.y + 12 + MathUtil.random(3) * 24);
			} catch (Exception e) {
				System.out.println("ERROR FARM");
			}

			shopStations = new Vector();
			fieldStations = new Vector();
			placeStations(1, Shop.station,
					(byte) 87, -8, shopStations);
			placeStations(2, FieldLayout.station,
					(byte) 86, -7, fieldStations);

			// Each actor is reset and added to the map's actor list.
			int size = crops.size();
			for (int l = 0; l < size; l++) {
				final ActiveWorker crop = (ActiveWorker) crops.elementAt(l);
				crop.reset();
				TileMap.actors.addElement(crop);
			}

			MainCanvas.loading = 1;
			MainCanvas.closePopup();
		}

		// Objects of kinds 100 to 799, the buy-land marker and Plot objects are removed so
		// layoutPlots can add them again. i steps back after each removal so the shifted element
		// is not skipped.
		for (int i = 0; i < TileMap.objects.size(); i++) {
			Positioned p = (Positioned) TileMap.objects.elementAt(i);
			if ((p.kind < 800 && p.kind >= 100)
					|| p.kind == -3 || p instanceof Plot) {
				TileMap.objects.removeElement(p);
				i--;
			}
		}

		layoutPlots();

		last_visit_request = System.currentTimeMillis();

		if (MainCanvas.currentScreen != this) {
			super.show();
		}
	}

	/**
	 * Works only on farm maps and only when the seed is in stock. It resets the plot to a fresh
	 * planted state and uses up one seed, removing the entry at zero.
	 */
	public final void plantSeed(int targetIndex, int seedId) {
		if (TileMap.mapId != 24 && TileMap.mapId != 53) {
			return;
		}
		ItemEntry seedEntry = ItemEntry.findById(seeds, seedId);
		if (seedEntry != null) {
			Plot plot = (Plot) plots.elementAt(targetIndex);

			plot.cropId = seedId;
			plot.tile = plotTiles[4];
			TileMap.tiles[(plot.py * TileMap.width) + plot.px] = plot.tile;
			plot.stage = 0;
			plot.weedy = false;
			plot.infested = false;
			plot.growth = 0;
			plot.plantedAt = 0L;
			plot.health = 100;
			plot.harvestState = 0;
			seedEntry.count--;
			if (seedEntry.count <= 0) {
				seeds.removeElement(seedEntry);
			}
		}
	}

	public final void refreshPlot(int targetIndex) {
		Plot plot = (Plot) plots.elementAt(targetIndex);
		if (plot.cropId == -1) {
			plot.tile = plotTiles[2];
		} else {
			Owner crop = GameData.getCrop(plot.cropId);
			// stageSeconds is the growth needed per stage, one fifth of growTime minutes in seconds. For
			// example, growTime 10 gives stageSeconds 120, and growth 250 gives stage 2. A growTime of 0
			// makes stageSeconds 0 and the division throws.
			int stageSeconds = ((crop.growTime * 60) / 5);
			plot.stage = plot.growth / stageSeconds;
			if (plot.stage >= 5) {
				plot.stage = 5;
			}

			// A crop withers (stage 6) when growth is negative, when time past full growth exceeds
			// ripeTime minutes, or when it is harvested (harvestState 100). For example, growTime
			// 10 and ripeTime 5 with growth 901 gives 301 > 300, so stage 6.
			if (plot.growth < 0
					|| (plot.growth - (crop.growTime * 60)) > (crop.ripeTime * 60)
					|| plot.harvestState == 100
					|| plot.stage < 0) {
				plot.stage = 6;
			}

			if (plot.dry) {
				plot.tile = plotTiles[3];
			} else {
				plot.tile = plotTiles[4];
			}
		}

		// The plot's tile is also written into the map so the change shows.
		TileMap.tiles[(plot.py * TileMap.width) + plot.px] = plot.tile;
	}

	/**
	 * Only on the player's own farm is the plot marked harvested. For a positive yield, frame 5 of
	 * the crop's sprites is cut from its sheet and floated with the amount. The yield is added to
	 * an existing stock entry, for example 4 + 3 = 7, or to a new entry built from the crop data.
	 */
	public static void harvestPlot(int id, int prod) {
		Plot harvestedPlot = (Plot) plots.elementAt(id);

		if (farmId == GameMidlet.player.id) {
			harvestedPlot.stage = 6;
			harvestedPlot.harvestState = 100;
			harvestedPlot.weedy = false;
			harvestedPlot.infested = false;
		}

		if (prod > 0) {
			Owner crop = GameData.getCrop(harvestedPlot.cropId);
			IconCache.Frame harvestIcon = GameData.sprites[crop.spriteIds[5]];
			MainCanvas.floatIcon(prod, harvestedPlot.px
					* TileMap.tileSize + 11, harvestedPlot.py
					* TileMap.tileSize, MathUtil.crop(harvestIcon.x * Widget.scale,
							harvestIcon.y * Widget.scale, harvestIcon.width * Widget.scale,
							harvestIcon.height * Widget.scale,
							GameData.images[harvestIcon.imageIndex]),
					-1);
		}

		ItemEntry it = ItemEntry.findById(FarmScreen.cropStock, harvestedPlot.cropId);
		if (it != null) {
			it.count += prod;
		} else {
			it = new ItemEntry();
			it.id = (byte) harvestedPlot.cropId;
			it.count = (byte) prod;
			it.values[0] = GameData.getCrop(harvestedPlot.cropId).value;
			it.text = GameData.getCrop(harvestedPlot.cropId).name;
			FarmScreen.cropStock.addElement(it);
		}
	}

	/**
	 * Adds a worker's product to cropStock by typeId. When the type has an icon, the icon and
	 * amount float 25 px above the matching shop (category 1) or field (category 2) station.
	 */
	public static void collectItem(int id, int prod) {
		ActiveWorker worker = findCropAt(id);
		if (prod > 0 && worker != null) {
			Type crop = GameData.getType(worker.typeId);
			ItemEntry it = ItemEntry.findById(cropStock, worker.typeId);
			if (it != null) {
				it.count += prod;
			} else {
				it = new ItemEntry();
				it.id = (short) worker.typeId;
				it.count = prod;
				it.text = crop.name;
				it.values[0] = crop.value;
				FarmScreen.cropStock.addElement(it);
			}

			if (IconCache.get(crop.iconId) != null) {
				ElementBlock cell = null;
				if (crop.category == 1) {
					cell = findPosition(shopStations, worker.typeId);
				} else if (crop.category == 2) {
					cell = findPosition(fieldStations, worker.typeId);
				}
				if (cell != null) {
					MainCanvas.floatIcon(prod, cell.x, cell.y - 25,
							IconCache.get(crop.iconId).image, -1);
				}
			}
		}
	}

	private static ElementBlock findPosition(Vector stock, int stationTypeId) {
		for (int i = 0; i < stock.size(); i++) {
			ElementBlock cell = (ElementBlock) stock.elementAt(i);
			if (cell.id == stationTypeId) {
				return cell;
			}
		}

		return null;
	}

	/**
	 * Updates the given currency stat to the new balance and shows msg, but only for the farm on
	 * screen.
	 */
	public static void showMessage(int farmOwnerId, final int newBalance,
			byte currency, String msg) {
		if (farmOwnerId != farmId) {
			return;
		}

		GameMidlet.player.stats[currency] = newBalance;

		MainCanvas.showMessage(msg);
	}

	/**
	 * Passes type to visitFarm as the farm id.
	 */
	public static void requestVisit(int type) {
		FarmRequests.getInstance().visitFarm(type);
	}

	/**
	 * Opens three tabs: a shop with every seed type and worker type, the tools for sale, and the
	 * sellable stock.
	 */
	public final void showStockMenu() {
		Vector shop = new Vector();
		for (int i = 0; i < GameData.seedTypes.length; i++) {
			final int index = i;
			shop.addElement(new SeedShopEntry(Colors.buy, new SeedShopAction(this, index), index));
		}
		int size = GameData.workerTypes.size();
		for (int i = 0; i < size; i++) {
			Type type = (Type) GameData.workerTypes.elementAt(i);
			shop.addElement(new WorkerShopEntry(Colors.buy, new WorkerShopAction(this, type), type, i));
		}
		StockMenu.getInstance().clear();
		StockMenu.getInstance().show(new String[] { Colors.shopTab, Colors.toolsTab, Colors.stockTab },
				new Vector[] { shop, buildToolItems(), buildSellItems() }, null);
	}

	private Vector buildToolItems() {
		Vector tools = new Vector();
		for (int i = 0; i < GameData.items.size(); i++) {
			Item item = (Item) GameData.items.elementAt(i);
			// A tool is offered when it is for sale and either price is positive.
			if (item.forSale && (item.premiumPrice > 0 || item.price > 0)) {
				tools.addElement(new ToolShopEntry(Colors.buy, new ToolShopAction(this, item), item, i));
			}
		}
		return tools;
	}

	/**
	 * Stock entries are listed first, then worker entries, which are shown through their Item
	 * definition.
	 */
	private Vector buildSellItems() {
		Vector sells = new Vector();
		int size = cropStock.size();
		for (int i = 0; i < size; i++) {
			final int index = i;
			ItemEntry entry = (ItemEntry) cropStock.elementAt(index);
			sells.addElement(new CropSaleEntry(Colors.stockTitle, new CropSaleAction(this, entry), entry, index));
		}
		for (int i = 0; i < FarmScreen.workers.size(); i++) {
			final int index = i;
			ItemEntry entry = (ItemEntry) FarmScreen.workers.elementAt(i);
			Item item = findItem(entry.id);
			sells.addElement(new CropSaleEntry("", new CropSaleAction(this, item), item, index, entry));
		}
		return sells;
	}

	/**
	 * Queued help actions run before the queue is dropped. plots.removeAllElements empties the
	 * same Vector that enterFarm received.
	 */
	public final void resetFarm() {
		if (pending_events != null) {
			for (int i = 0; i < pending_events.size(); i++) {
				((Sound) pending_events.elementAt(i)).execute();
			}
		}

		FieldLayout.selection = -1;
		Session.selectedSeed = -1;
		pending_events = null;
		softkeyRight = null;
		plots.removeAllElements();

		MessageSender.getInstance().sendCoordinates(25, 0);
	}

	/**
	 * The ids 0 to 3 are the cases that onCommand handles for these keys.
	 */
	public final void createMenuItems() {
		item_buycrop = new MenuItem(Colors.buy, 0);
		item_default = new MenuItem(Colors.options, 1);
		item_care = new MenuItem(null, 2);
		item_pond = new MenuItem(null, 3);

		softkeyLeft = item_default;
	}

	public final void paint(Graphics g) {
		super.paint(g);
	}

	public final void update() {
		if (MainCanvas.touchScreen) {
			if (walking == true) {
				if (GameMidlet.player.walkState == 0) {
					if (GameMidlet.player.x == GameMidlet.player.targetX
							&& GameMidlet.player.y == GameMidlet.player.targetY) {
						walking = false;
						GameMidlet.player.direction = 0;
					}
				}
			}

			if (MainCanvas.pointerPressed) {
				// The tap is converted to world pixels and then to a cell. For example, size 24
				// and world point (50, 30) give cell (2, 1). A tap on the cursor cell runs the
				// center key. A tap on another farm cell starts a walk, with the pointer moved one
				// tile left.
				int cursorX = MainCanvas.pointerX
						+ (Camera.getInstance().x);
				int cursorY = MainCanvas.pointerY + Camera.getInstance().y;

				int size = TileMap.tileSize * Widget.scale;
				if (softkeyCenter != null && cursorCell != null
						&& cursorX / size == cursorCell.x
						&& cursorY / size == cursorCell.y) {
					softkeyCenter.execute();
				} else {
					int index = ((cursorY / size) * TileMap.width) + (cursorX / size);
					if ((index >= 0 && index < TileMap.attributes.length)
							&& TileMap.attributes[index] == 51) {
						MainCanvas.pointerX -= TileMap.tileSize;
						MainCanvas.lastPointerX = MainCanvas.pointerX;
						walking = true;
					}
				}
			}
		}

		// On farm maps key 5 runs the left softkey when there is no center key.
		if (MainCanvas.keyStates[5] == true
				&& (TileMap.mapId == 24 || TileMap.mapId == 53)) {
			if (softkeyLeft != null && softkeyCenter == null) {
				softkeyLeft.execute();
			}
		}

		super.update();
		MainCanvas.mapView.afterUpdate();

		// Player input is taken only while no action runs, so an action cannot be interrupted by
		// movement.
		if (FarmScreen.actionType == -1) {
			GameMidlet.player.handleInput();
		}
	}

	/**
	 * Painted in this order: map background, foreground, cursor, owner name, effects, then
	 * TileMap.paint.
	 */
	public final void paintContent(Graphics g) {

		MainCanvas.mapView.paintBackground(g);

		MainCanvas.mapView.paintForeground(g);

		if (FarmScreen.cursorCell != null) {
			if (FarmScreen.cursorCell.x != -1 && TileMap.mapId != 25) {
				if (bobFrame >= 8) {
					bobFrame = 0;
				}
				// The cursor is centered on the cell horizontally and sits 4 px above its top edge
				// plus the bob, scaled.
				g.drawImage(Navigator.cursorImage,
						((FarmScreen.cursorCell.x
								* TileMap.tileSize + (TileMap.tileSize / 2)) * Widget.scale),
						(((FarmScreen.cursorCell.y
								* TileMap.tileSize - 4)
								+ (bobFrame / 2)) * Widget.scale),
						Graphics.HCENTER | Graphics.VCENTER);

				bobFrame++;
			}
		}

		if (TileMap.mapId != 25) {
			// The y offset works out to -14 at scale 1 and to 7 - 28 = -21 at scale 2.
			MainCanvas.font.drawString(g, this.ownerName,
					((FarmScreen.nameAnchor.x + 26) * Widget.scale),
					FarmScreen.nameAnchor.y * Widget.scale
							+ (Widget.scale - 1) * 7 - 14
							* Widget.scale,
					2);
		}

		MainCanvas.paintEffects(g);
		TileMap.paint(g);
	}

	/**
	 * Replaces all four stock lists with the given Vectors. Seed names come from crop data. Stock
	 * ids below 50 take crop value and name; ids 50 to 99 take type value, with names set only for
	 * 50 and 51. Higher ids are left unchanged.
	 */
	public static void setStocks(Vector seeds,
			Vector cropStock, Vector consumableStock,
			Vector workerStock) {
		FarmScreen.seeds = seeds;
		int size = FarmScreen.seeds.size();
		for (int s = 0; s < size; s++) {
			ItemEntry seedEntry = (ItemEntry) FarmScreen.seeds
					.elementAt(s);
			Owner crop;
			if ((crop = GameData.getCrop(seedEntry.id)) != null) {
				seedEntry.text = crop.name;
			}
		}

		FarmScreen.cropStock = cropStock;
		size = FarmScreen.cropStock.size();
		for (int s = 0; s < size; s++) {
			ItemEntry stockEntry = (ItemEntry) FarmScreen.cropStock
					.elementAt(s);
			if (stockEntry.id < 50) {
				stockEntry.values[0] = GameData.getCrop(stockEntry.id).value;
				stockEntry.text = GameData.getCrop(stockEntry.id).name;
			} else if (stockEntry.id < 100) {
				stockEntry.values[0] = GameData.getType(stockEntry.id).value;
				if (stockEntry.id == 51) {
					stockEntry.text = Colors.specialItemName;
				} else if (stockEntry.id == 50) {
					stockEntry.text = Colors.basicItemName;
				}
			}
		}

		FarmScreen.inventory = consumableStock;

		FarmScreen.workers = workerStock;
	}

	/**
	 * Returns the first item with this id, or null when none matches.
	 */
	public static Item findItem(int id) {
		for (int i = 0; i < GameData.items.size(); i++) {
			Item item = (Item) GameData.items.elementAt(i);
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The balance is updated even when count is 0 or less. Ids of 111 and above merge into
	 * inventory and ids below 50 into seeds; other ids only update the balance.
	 */
	public static void addItem(ItemEntry entry, int newBalance, byte currency) {
		GameMidlet.player.stats[currency] = newBalance;
		if (entry.count <= 0) {
			return;
		}

		if (entry.id >= 111) {
			ItemEntry it = ItemEntry.findById(FarmScreen.inventory,
					entry.id);
			if (it != null) {
				it.count += entry.count;
			} else {
				entry.text = findItem(entry.id).name;
				FarmScreen.inventory.addElement(entry);
			}
		} else if (entry.id <= 100) {
			if (entry.id < 50) {
				ItemEntry it = ItemEntry.findById(seeds,
						entry.id);
				if (it != null) {
					it.count += entry.count;
				} else {
					seeds.addElement(entry);
					entry.text = GameData.getCrop(entry.id).name;
				}
				if (seeds.size() == 0) {
					seeds.addElement(entry);
				}
			}
		}
	}

	/**
	 * Offers payment at both of the type's prices.
	 */
	protected static void showConfirm(Type crop) {
		MainCanvas.askPayment(crop.prices[0],
				crop.prices[1],
				new ActivateOneAction(crop),
				new ActivateTwoAction(crop), null);
	}

	public static void releaseImages() {
		FarmScreen.crop_font = null;
		FarmScreen.buyLandIcon = null;
		FarmScreen.crop_gate_font = null;
		FarmScreen.toolIcons = null;
		FarmScreen.worker_font = null;
	}

	/**
	 * Id 54 is the case onCommand uses to leave the farm.
	 */
	public static void confirmExit() {
		if (TileMap.mapId == 24 || TileMap.mapId == 53) {
			MainCanvas.closeMenus();
			MainCanvas.askYesNo(Colors.confirmLeave, 54);
		}
	}

	/**
	 * Sends the request only when the item is in inventory; false is returned either way.
	 */
	public static boolean useOnCrop(short type, int id) {
		ItemEntry it = ItemEntry.findById(FarmScreen.inventory, type);
		if (it == null) {
			return false;
		}

		FarmRequests.getInstance().useItem(FarmScreen.farmId, id, type);

		return false;
	}

	/**
	 * Lists only worker items (kind 5) aimed at type or at 101.
	 */
	public static void showTypeMenu(byte type, byte itemType) {
		Vector p = new Vector();
		for (int j = 0; j < FarmScreen.inventory.size(); j++) {
			ItemEntry key = (ItemEntry) FarmScreen.inventory.elementAt(j);
			Item item = findItem(key.id);
			if (item.targetType == type || item.targetType == 101) {
				if (item.kind != 5) {
					continue;
				}
				ElementMenuItem itemr = new ElementMenuItem(item.name
						+ "(" + key.count + ")", new SetSettingAction(type,
						key), item);
				p.addElement(itemr);
			}
		}
		MainCanvas.menu.showItems(p,
				MainCanvas.centerX,
				TileMap.tileSize * Widget.scale,
				TileMap.tileSize * Widget.scale);
	}

	/**
	 * On another player's farm a help text floats over the station. While helps are left, the
	 * collect is queued, which needs pending_events already created by collectFromStation.
	 * Otherwise the request is sent at once.
	 */
	private void sendCollect(ActiveWorker w, ElementBlock station) {
		if (Session.visiting) {
			if (farmId != GameMidlet.player.id) {
				MainCanvas.floatText(Colors.helpText, station.x, station.y - 25, 1, -1);
				if (Session.helpsLeft > 0) {
					pending_events.addElement(new PendingCollect(w));
					return;
				}
			}
		}

		FarmRequests.getInstance().collect(farmId, w.id);
	}

	/**
	 * For each actor with pending output whose typeId matches the chosen station, pending is
	 * cleared. Collect is sent only when the actor's category equals workerType, 1 for the shop
	 * station and 2 for the field station.
	 */
	public final void collectFromStation(int workerType, int toolIndex, Vector workerlist) {
		if (toolIndex >= 0 && toolIndex < workerlist.size()) {
			if (GameMidlet.player.id != farmId) {
				Session.visiting = true;
			}

			if (Session.visiting) {
				if (pending_events == null) {
					pending_events = new Vector();
				}
			}

			ElementBlock station = (ElementBlock) workerlist
					.elementAt(toolIndex);
			for (int j = 0; j < crops.size(); j++) {
				ActiveWorker crop = (ActiveWorker) crops.elementAt(j);
				Type subType = GameData.getType(crop.typeId);
				if (crop.pending > 0) {
					if (station.id == crop.typeId) {
						crop.pending = 0;
						if (workerType == 1) {
							if (subType.category == workerType) {
								sendCollect(crop, Shop.station);
							}
						}

						if (workerType == 2) {
							if (subType.category == workerType) {
								sendCollect(crop, FieldLayout.station);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets stats[1] to the new gold total. The sold entry is removed from cropStock, or from
	 * workers when it is not stock. An open stock menu is rebuilt; on map 25 it reopens on tab 2,
	 * the stock tab.
	 */
	public final void finishSale(int earned, int goldTotal, short soldItemId) {

		GameMidlet.player.stats[1] = goldTotal;

		MainCanvas.showMessage(Colors.soldPrefix + earned + Colors.soldSuffix);

		ItemEntry it = ItemEntry.findById(cropStock, soldItemId);
		if (it == null) {
			ItemEntry w = ItemEntry.findById(FarmScreen.workers, soldItemId);
			FarmScreen.workers.removeElement(w);
		} else {
			cropStock.removeElement(it);
		}

		if (MainCanvas.currentScreen == StockMenu.getInstance()) {
			StockMenu.getInstance().close();
			if (TileMap.mapId == 25) {
				showStockMenu();
				StockMenu.getInstance().selectTab(2);
			} else {
				showCropMenu();
			}
		}
		MainCanvas.closePopup();
	}

	/**
	 * Works only on the player's own farm. The use tab holds one slot per seed entry and per
	 * inventory entry, by index.
	 */
	public final void showCropMenu() {
		if (GameMidlet.player.id != farmId) {
			MainCanvas.showMessage(Colors.notOwnFarm);
			return;
		}

		Vector tools = new Vector();
		for (int i = 0; i < seeds.size(); i++) {
			CropSaleEntry tool = new CropSaleEntry("", new SeedSlotAction(), i);
			tools.addElement(tool);
		}

		for (int i = 0; i < FarmScreen.inventory.size(); i++) {
			ItemMenuItem slot = new ItemMenuItem("", new ToolSlotAction(), i);
			tools.addElement(slot);
		}

		StockMenu.getInstance().clear();
		StockMenu.getInstance().show(new String[] { Colors.stockTab, Colors.useTab },
				new Vector[] { buildSellItems(), tools }, null);
	}

	/**
	 * The actor is removed from both the actor list and the map, and the target is cleared.
	 */
	public static void finishWorker(int id, int goldTotal) {
		ActiveWorker worker = findCropAt(id);
		if (worker != null) {
			// The shown difference is taken before stats[1] is overwritten with the new total, so
			// these two steps must stay in this order.
			int diff = goldTotal - GameMidlet.player.stats[1];
			TileMap.target = null;
			Type type = GameData.getType(worker.typeId);
			Image icon = IconCache.get(type.stageIcons[worker.stage]).image;
			MainCanvas.floatIcon(diff, worker.x, worker.y - 7,
					MathUtil.crop(0, worker.frame
							* worker.frameHeight,
							icon.getWidth(), worker.frameHeight,
							icon),
					-1);

			crops.removeElement(worker);
			TileMap.actors.removeElement(worker);
		}

		GameMidlet.player.stats[1] = goldTotal;
	}

	static void showTip(short item) {
		MainCanvas.showConfirm(Colors.tipText, new TipAction(item));
	}

	/**
	 * Returns the first actor with this id, or null when none matches.
	 */
	public static ActiveWorker findCropAt(int id) {
		for (int i = 0; i < crops.size(); i++) {
			final ActiveWorker crop = (ActiveWorker) crops.elementAt(i);
			if (crop.id == id) {
				return crop;
			}
		}
		return null;
	}

	/**
	 * Timed actors of the same type share a groupSlot equal to the id of the first one seen. For
	 * example, ids 7 and 9 of one type both get 7.
	 */
	public static void refreshCropStates() {
		Vector checked = new Vector();
		for (int i = 0; i < crops.size(); i++) {
			final ActiveWorker crop = (ActiveWorker) crops.elementAt(i);
			Type animalType = GameData.getType(crop.typeId);
			if (crop instanceof ActiveWorkerTimed) {
				boolean set = false;
				for (int j = 0; j < checked.size(); j++) {
					ElementBlock cell = (ElementBlock) checked.elementAt(j);
					if (cell.id == crop.typeId) {
						((ActiveWorkerTimed) crop).groupSlot = cell.x;
						set = true;
						break;
					}
				}

				if (set == false) {
					((ActiveWorkerTimed) crop).groupSlot = crop.id;
					ElementBlock cell = new ElementBlock(
							crop.id, 0, crop.typeId);
					checked.addElement(cell);
				}
			}
			// stageSeconds is the progress per stage, a third of the cycle in seconds. For example, cycle 5
			// gives stageSeconds 100, and progress 150 gives stage 1. Stage is capped at 2. When stageSeconds is 0
			// the previous stage is kept.
			int stageSeconds = (animalType.cycle * 60) / 3;
			if (stageSeconds > 0) {
				crop.stage = (crop.progress / stageSeconds);
			}

			if (crop.stage > 2) {
				crop.stage = 2;
			}

			// A progress of -1 or category 3 forces stage 0.
			if (crop.progress == -1 || animalType.category == 3) {
				crop.stage = 0;
			}
		}
	}

	public static void showInfo(byte itemId, String desc) {
		MainCanvas.showConfirm(desc, new InfoAction(itemId));
	}

	/**
	 * id is an index into seeds. The plant request is sent only when the cursor cell holds a plot.
	 */
	static void plantFromStock(FarmScreen farmScreen, int id) {
		int index = farmScreen.getFarmIndex(FarmScreen.cursorCell.x,
				FarmScreen.cursorCell.y);
		if (index < FarmScreen.plots.size()) {
			ItemEntry it = (ItemEntry) FarmScreen.seeds.elementAt(id);
			FarmRequests.getInstance().plant(FarmScreen.farmId,
					index, it.id);
		}
	}

	/**
	 * A growing crop asks for confirmation first (id 53). Otherwise action 0 starts at once.
	 */
	static void handlePlotCommand(FarmScreen farmScreen, Plot plot) {
		if (plot.cropId != -1 && plot.stage < 6) {
			MainCanvas.askYesNo(Colors.confirmClear, 53);
			return;
		}

		farmScreen.setAction((byte) 0, -1);
		MainCanvas.closePopup();
	}

	static void setPlantAction(FarmScreen farmScreen, int id) {
		farmScreen.setAction((byte) 4, id);
	}

	/**
	 * Type 3 skips the quantity check. Prices are chosen by type and multiplied by the quantity,
	 * for example 15 × 4 = 60. An unknown item of type 4 leaves both prices at 0.
	 */
	static void confirmCost(FarmScreen farmScreen, int id, int type) {
		if (type != 3) {
			if (!StockMenu.isValid()) {
				StockMenu.showInvalid();
				return;
			}
		}
		int chosenQuantity = StockMenu.quantity();
		int price0 = 0;
		int price1 = 0;
		if (type == 0) {
			Owner crop = GameData.getCrop(id);
			price0 = crop.prices[0];
			price1 = crop.prices[1];
		} else if (type == 2) {
			price0 = GameData.typeAt(id).prices[0];
			price1 = GameData.typeAt(id).prices[1];
		} else if (type == 4) {
			Item key = findItem(id);
			if (key != null) {
				price0 = key.price;
				price1 = key.premiumPrice;
			}
		}
		MainCanvas.askPayment(price0 * chosenQuantity, price1 * chosenQuantity,
				new SetFlagOneAction(id, chosenQuantity),
				new SetFlagTwoAction(id, chosenQuantity), null);
	}

	/**
	 * Returns the live seeds list, not a copy.
	 */
	static Vector getSeedStock() {
		return seeds;
	}

}

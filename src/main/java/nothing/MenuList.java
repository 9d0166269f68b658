/*
 * Shows a popup list of MenuItem entries from a Vector: a show method sets the layout, handleInput
 * runs once a frame, and render draws from the fields handleInput leaves behind. handleInput moves
 * the selection with keys, turns pointer drags into scrollOffset and lastScrollOffset, and runs
 * the opening slide. Picking an entry, by command 0 or by a tap released on a row, hides the list
 * and runs the item's action, or hands its command to the current screen's onConfirm. Only the
 * show methods set items and itemHeight.
 */
package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

/**
 * Popup list with two layouts. showList and showIconList give a vertical menu. showItems gives a
 * horizontal strip (stripMode true), where the selection, scrolling and dragging run along x
 * instead of y.
 */
public final class MenuList extends Widget {

	/**
	 * Entry count copied from the Vector by the show methods; it is the wrap and clamp bound for
	 * selectedIndex.
	 */
	private int count = 0;
	private int selectedIndex;
	/**
	 * Row height in the vertical list; in strip mode it is the h argument, used as both cell width
	 * and height.
	 */
	private int itemHeight;
	/**
	 * Current top of the vertical list while it slides up; handleInput halves its gap to listY
	 * each frame. Both modes use it for the pointer hit box.
	 */
	public int baseY;
	/**
	 * Scroll position written by drags and key moves; key moves clamp it to 0..scrollLimit, drags
	 * may overshoot.
	 */
	public int scrollOffset;
	public int contentHeight;
	/**
	 * lastScrollOffset captured at the press, so a drag scrolls relative to where the list was.
	 */
	private int startOffset = 0;
	public int velocity;
	/**
	 * Pointer coordinate (x in strip mode, y otherwise) sampled every third frame during a drag;
	 * used to measure a fling.
	 */
	private int pressPosition;
	private boolean dragging = false;
	/**
	 * Press time in hundredths of a second, so sincePress > 10 means more than 100 ms.
	 */
	private long dragStartTime;
	private long frameCounter;
	private long lastFrameCounter;
	public boolean visible;
	private Vector items;

	public boolean stripMode = false;
	/**
	 * Scroll position that render uses; only drags and showList write it.
	 */
	public int lastScrollOffset;
	public int listY;
	/**
	 * Left x of the panel in both modes.
	 */
	public int scrollX;
	public int dragOffset;
	/**
	 * Largest scroll position; 0 when everything fits.
	 */
	public int scrollLimit;
	public int maxOffset;
	public int listWidth;
	public int listHeight;
	/**
	 * Vertical draw offset of the strip during its slide-in, starting at the screen height.
	 */
	public int slideOffset;

	/**
	 * Per-row icon ids for the vertical list; both show methods clear it, so showIconList sets it
	 * after showList.
	 */
	private static short[] iconIds;
	public static Font font;

	public static Sound closeAction;

	public MenuList() {
		initPanels();
	}
	
	/**
	 * Command 0 runs the selected entry. Command 1 closes the list and runs closeAction only if one
	 * is set; showItems and showList both clear it.
	 */
	public final void onCommand(int id) {
		switch (id) {
			case 0: {
				activateSelected();
				return;
			}
			case 1: {
				stripMode = false;
				visible = false;
				if (closeAction != null) {
					closeAction.execute();
				}
				break;
			}
		}
	}
	/**
	 * Soft key ids 0 and 1 are the two commands onCommand handles: select and close.
	 */
	public final void initPanels() {
		softkeyLeft = new MenuItem(Colors.selectText, 0);
		softkeyRight = new MenuItem(Colors.closeText, 1);
	}

	/**
	 * Opens the strip centred on x, doing nothing for an empty Vector. The panel width comes from
	 * w, while scrolling, hit tests and drawing step by h. Example: 4 entries, w 40, padding 3
	 * give listWidth 160+6+4 = 170, and x 120 gives scrollX 120-85 = 35.
	 */
	public final void showItems(Vector dl, int x, int w, int h) {
		if (dl.size() == 0) {
			return;
		}

		count = dl.size();
		slideOffset = MainCanvas.screenHeight;
		stripMode = true;
		visible = true;
		opening = true;

		listWidth = count * w + (2 * Widget.padding) + 4;
		if (listWidth > MainCanvas.screenWidth) {
			listWidth = MainCanvas.screenWidth;
		}

		scrollX = x - listWidth / 2;
		listHeight = padding + padding + h + 4;

		if (scrollX < 0) {
			scrollX = 0;
		}

		// Places the strip above the soft key bar with a gap of two paddings.
		listY = MainCanvas.viewHeight - MainCanvas.softKeyHeight - listHeight - (2 * Widget.padding);
		baseY = listY;
		this.itemHeight = h;
		this.items = dl;
		// Keeps the previous selection if it is still in range.
		clampSelection();

		// Content width minus the inner visible width. Example: 10 cells of 30, listWidth 170,
		// padding 3: 300 - 160 = 140.
		scrollLimit = count * itemHeight - (listWidth - (2 * padding) - 4);

		if (scrollLimit < 0) {// won't scroll
			scrollLimit = 0;
		}
        
        // In strip mode contentHeight holds the width.
        contentHeight = listWidth;
        closeAction = null;
		iconIds = null;
	}

	/**
	 * Out-of-range indices go to 0, not to the nearest end, so a tap past the last cell selects
	 * the first entry.
	 */
	private void clampSelection() {
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		if (selectedIndex >= count) {
			selectedIndex = 0;
		}
	}

	/**
	 * Opens a left-anchored list (flags 0) and widens it by one row height to make room for the
	 * icon column.
	 */
	public final void showIconList(Vector dl, short[] iconIds) {
		showList(dl, 0);
		MenuList.iconIds = iconIds;
		if (MenuList.iconIds != null) {
			listWidth += itemHeight;
		}
	}

	/**
	 * Opens the vertical list, doing nothing for an empty Vector. flags 0 anchors it left, 1
	 * right, anything else centres it.
	 */
	public final void showList(Vector dl, int flags) {
		if (dl.size() == 0) {
			return;
		}
		itemHeight = Metrics.rowHeight;
		iconIds = null;
		slideOffset = MainCanvas.screenHeight;
		items = dl;
		count = items.size();
		listHeight = 0;
		listWidth = 0;
		for (int i = 0; i < count; i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			// Width is the widest label plus a 20 px margin, then clamped between a third of the
			// screen and the screen width minus 4.
			int w = (MainCanvas.menuFont.stringWidth(item.label)) + 20;

			if (w > listWidth) {
				listWidth = w;
			}
			listHeight += itemHeight;
		}
		if (listWidth < MainCanvas.screenWidth / 3) {
			listWidth = MainCanvas.screenWidth / 3;
		}
		if (listWidth > MainCanvas.screenWidth - 4) {
			listWidth = MainCanvas.screenWidth - 4;
		}
		listHeight += 4;
        
        if(flags == 0) {
        	scrollX = 2 * (MainCanvas.sizeMode != 0?2:1);
        } else if(flags == 1) {
        	scrollX = MainCanvas.screenWidth - listWidth - 2;
        } else {
        	scrollX = (MainCanvas.screenWidth >> 1) - (listWidth >> 1);
        }

		// At most five rows show. Example: 8 rows of 20 give listHeight 104 and scrollLimit 3*20 =
		// 60.
		if (count > 5) {
			listHeight = Metrics.rowHeight * 5 + 4;
		}
		// Sits above the soft key bar; screens under 200 px tall move it 10 px lower.
		listY = (MainCanvas.screenHeight - listHeight) - padding - MainCanvas.softKeyHeight;
        if (MainCanvas.screenHeight < 200) {
            listY += 10;
        }
		// The slide starts one row above the screen bottom.
		baseY = MainCanvas.screenHeight - itemHeight;
		visible = true;
		opening = true;
		stripMode = false;
		selectedIndex = 0;
		scrollLimit = (count - 5) * itemHeight;
		if (scrollLimit < 0) {// won't scroll
			scrollLimit = 0;
		}
		scrollOffset = 0;
		lastScrollOffset = 0;
        if (MainCanvas.needsRefresh) {
        	MainCanvas.refresh();
        }
        closeAction = null;
		contentHeight = listHeight;
	}

	/**
	 * The list is hidden before the action runs, so an action that calls a show method leaves the
	 * new list visible. An item's action takes precedence over its command.
	 */
	private void activateSelected() {
		stripMode = false;
		visible = false;
		MenuItem item = (MenuItem) items.elementAt(selectedIndex);
		if (item.action != null) {
            item.action.execute();
            return;
		}
		MainCanvas.currentScreen.onConfirm(item.command);
	}

	public final void handleInput() {

		frameCounter++;
		
		boolean moving = false;

		// Keys 2 and 4 step back and 8 and 6 step forward, wrapping at both ends; moving makes the
		// scroll recentre below.
		if (MainCanvas.isKeyPressed(2) || MainCanvas.isKeyPressed(4)) {
			moving = true;
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = count - 1;
			}
			cursorHidden = false;
		} else if (MainCanvas.isKeyPressed(8) || MainCanvas.isKeyPressed(6)) {
			moving = true;
			selectedIndex++;
			if (selectedIndex > count - 1) {
				selectedIndex = 0;
			}
			cursorHidden = false;
		}

		// The hit box is the panel rectangle render draws for the vertical list, shifted by
		// touchOffsetY. Clearing pointerPressed consumes the press.
		if (MainCanvas.pointerPressed && MainCanvas.isPointerInRect(scrollX - 2,
				baseY - 7 + MainCanvas.touchOffsetY, listWidth + 4, listHeight + 15)) {

			MainCanvas.pointerPressed = false;
			startOffset = lastScrollOffset;
			dragging = true;
			dragStartTime = System.currentTimeMillis() / 10;
			
		}

		if (dragging) {
			int offset = MainCanvas.dragDeltaY();
			if (stripMode) {
				offset = MainCanvas.dragDeltaX();
			}
			long sincePress = System.currentTimeMillis() / 10 - dragStartTime;

			if (MainCanvas.pointerDragged) {
				if (MainCanvas.frameCount % 3 == 0) {
					pressPosition = stripMode ? MainCanvas.pointerX : MainCanvas.pointerY;
					lastFrameCounter = frameCounter;
				}
				velocity = 0;
				// A drag shorter than 20*scale counts as pointing, so the selection follows the
				// pointer. Example: scrollOffset 0, pointer 45 px below the list top, rows 20
				// high: row 2.
				if (Math.abs(offset) < 20 * scale) {
					if (!stripMode) {
						selectedIndex = (scrollOffset + MainCanvas.pointerY - (baseY + MainCanvas.touchOffsetY)) / itemHeight;
					} else {
						selectedIndex = (scrollOffset + MainCanvas.pointerX - scrollX) / itemHeight;
					}
					clampSelection();
				}
				// A longer drag hides the cursor; one held between 100 and 200 ms without moving
				// far shows it again.
				if (MathUtil.abs(offset) >= 20 * scale) {
					cursorHidden = true;
				} else if (sincePress > 10) {
					if (sincePress < 20) {
						cursorHidden = false;
					}
				}
				scrollOffset = startOffset + offset;
				// Past either end only a third of the drag applies. Example: startOffset 0, offset
				// -30 gives -10.
				if (scrollOffset < 0 || scrollOffset > scrollLimit) {
					scrollOffset = startOffset + (offset / 3);
				}
				lastScrollOffset = scrollOffset;
			}
	
			if (MainCanvas.pointerReleased && MainCanvas.isPointerInRect(scrollX - 2,
					baseY - 7 + MainCanvas.touchOffsetY, listWidth + 4, listHeight + 15)) {

				int tDiff = (int) (frameCounter - lastFrameCounter);
				int distanceTraveled = pressPosition - (stripMode ? MainCanvas.pointerX : MainCanvas.pointerY);

				// A fling needs more than 40 px since the last sample within fewer than 10 frames,
				// and counts only while strictly inside the scroll range. Example: 60 px over 3
				// frames gives 60/3*10 = 200.
				if (MathUtil.abs(distanceTraveled) > 40
						&& tDiff < 10) {
					if (scrollOffset > 0 && scrollOffset < scrollLimit) {
						velocity = ((distanceTraveled / tDiff)) * 10;
					}
				}
				lastFrameCounter = -1;
				// A short release picks the row under the pointer and activates it; a press of 100
				// ms or less always shows the cursor first.
				if (Math.abs(offset) < 20 * scale) {
					if (sincePress <= 10) {
						cursorHidden = false;
					}
					if (!cursorHidden) {
						if (!stripMode) {
							selectedIndex = (scrollOffset + MainCanvas.pointerY - (baseY + MainCanvas.touchOffsetY)) / itemHeight;
						} else {
							selectedIndex = (scrollOffset + MainCanvas.pointerX - scrollX) / itemHeight;
						}
						clampSelection();
						activateSelected();
					}
				}
			}
		}

		// Any release ends the drag, even one outside the panel.
		if (MainCanvas.pointerReleased) {
			dragging = false;
		}

		if (moving) {
			// Centres the selected cell in the width, then clamps. Example: rows 30, index 6,
			// listWidth 170: 180-85+15 = 110.
			scrollOffset = (itemHeight * selectedIndex) - (listWidth / 2) + (itemHeight / 2);
			if (scrollOffset > scrollLimit) {
				scrollOffset = scrollLimit;
			} else if (scrollOffset < 0) {
				scrollOffset = 0;
			}
		}
		// While opening, the list slides up from the screen bottom, halving the distance each
		// frame: the strip by slideOffset, the vertical list by baseY down to listY. Clearing
		// opening puts it in place.
		if (opening && (slideOffset > 0 || baseY > listY)) {
			slideOffset /= 2;
			baseY = listY + (baseY - listY) / 2;
		} else {
			slideOffset = 0;
			baseY = listY;
			opening = false;
		}
		super.update();
	}

	public final void render(Graphics g) {

		// Shifts all drawing down by slideOffset during the strip's slide-in.
		g.translate(0, slideOffset);
		if (stripMode) {
            MainCanvas.resetClip(g);
			MainCanvas.panel.draw(g, scrollX, listY,
					listWidth, listHeight);
			g.translate(scrollX + padding + 2, listY + padding + 2);
			g.setClip(0, 0,
					listWidth - (2 * padding) - 4,
					listHeight - (2 * padding) - 4);

			g.translate(-lastScrollOffset, 0);
			// Draws only the cells in view. Example: lastScrollOffset 95, itemHeight 30, listWidth
			// 170: from 3, to 3+5+2 = 10, capped at count.
			int from = (lastScrollOffset) / itemHeight;
            if(from < 0) {
                from = 0;
            }
			int to = from + (listWidth / itemHeight) + 2;
			if(to > count) {
				to = count;
			}

			if (!cursorHidden) {
				ShapeRenderer.drawHighlight(g, selectedIndex * itemHeight,
						0, itemHeight,
						itemHeight);
			}
			for (int i = from; i < to; i++) {
				MenuItem item = (MenuItem) items.elementAt(i);
				item.draw(g,
						i * itemHeight + itemHeight / 2,
						itemHeight / 2);
			}
			if(selectedIndex >= 0 && selectedIndex < items.size()) {
    		MenuItem item = (MenuItem) items.elementAt(selectedIndex);
            // Widens the clip so the selected item's label can be drawn above the strip.
            g.setClip(lastScrollOffset - 50, 0 - 100, lastScrollOffset + MainCanvas.screenWidth + 100, listHeight + 200);
            int r = selectedIndex * itemHeight + itemHeight / 2;
            // When the content is wider than the screen, the label's centre is clamped so it stays
            // inside the scrolled view, with a 15 px right margin.
            if (count * itemHeight + (padding + padding) + 10 > MainCanvas.screenWidth) {
    			int w = (MainCanvas.labelFont.stringWidth(item.label)) / 2;
    			if ((r - w) < lastScrollOffset) {
    				r = lastScrollOffset + w;
    			} else if ((r + w) > MainCanvas.screenWidth + lastScrollOffset - 15) {
    				r = MainCanvas.screenWidth + lastScrollOffset - w - 15;
    			}
            }
    		MainCanvas.labelFont.drawString(g, item.label, r,
    				0 - labelHeight - padding - 6,
    				2);
			}
			MainCanvas.resetClip(g);
		} else {
			if (count != 0) {
			// Vertical mode drops every translation, including slideOffset.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
            MainCanvas.resetClip(g);
			// The panel reaches 2 px past the list at each side, 7 px above and 8 px below; the
			// clip below keeps rows inside the list area.
			MainCanvas.panel.draw(g, scrollX - 2,
					baseY - 7, listWidth + 4,
					listHeight + 15);
			g.setClip(scrollX, baseY, listWidth,
					listHeight);
			g.translate(scrollX + 3, baseY + 1);
			g.translate(0, -lastScrollOffset);

			int yOffset = (itemHeight - Widget.textHeight) / 2; // vertically center text

			for (int i = 0; i < count; i++) {
				g.setColor(0);
				if (!cursorHidden && i == selectedIndex) {
					TextRenderer.drawSelection(g, 0,
							i * itemHeight, listWidth - 6, itemHeight);
				}
				// iconWidth pushes the label right. With no icon, or an id of
				// -1, the label stays at x 5.
				short iconWidth = 0;
				
				if (iconIds != null) {
					if (i < iconIds.length) {

						if (iconIds[i] != -1 && IconCache.get(iconIds[i]) != null) {
							iconWidth = IconCache.get(iconIds[i]).width;
							IconCache.draw(g, iconIds[i], 3,
									i * itemHeight + yOffset + 1, 0);
						}
					}

				}
				TextRenderer.drawString(g, ((MenuItem) items.elementAt(i)).label, iconWidth + 5, i * itemHeight
						+ yOffset, 0);
			}
			}
		}
		super.paint(g);
	}
}

/*
 * Shows a dialog at the bottom of the screen with a wrapped message and an optional button. When a
 * list is given, left and right cycle through its entries, and the current entry's action and
 * command are copied into the button item. show stores the inputs and calls layout, which sizes
 * the box; setShowing, which needs the lines from layout, adds room for an animation and restarts
 * its timer. Each frame update handles keys, taps and timers, and paint draws from the same
 * fields. onCommand handles ids -2 and -1 itself and passes other ids to the current screen.
 */
package nothing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import nothing.main.MainCanvas;

public final class MessageBox extends Popup {

	private String title = "";
	private Vector items = new Vector();
	private int selectedIndex = 0;
	
	private int boxWidth;
	private int boxHeight;
	private int boxX;
	private int boxY;
	private boolean showing = false;
	/**
	 * The title wrapped to the box width by layout.
	 */
	private Vector lines;
	/**
	 * Animation frame, cycling 0 to 7 while showing.
	 */
	private int animFrame = 0;
	private int itemCount = 0;
	/**
	 * Height of the bottom area left out when the text is centred vertically.
	 */
	private int contentOffset = 0;

	public static Font font;
	
	/**
	 * -1 disables the timeout; otherwise a start time in tenths of a second, compared against
	 * timeoutTicks.
	 */
	long expireTime = -1;
    long timeoutTicks;
    private long shownAt;
    private int maxItemWidth = 0;
    /**
     * Frames left to highlight an arrow after a step; paint draws timer/3.
     */
    private int leftArrowTimer = 0;
    private int rightArrowTimer = 0;

	private int lineHeight;
	
	public MessageBox() {
		lineHeight = Widget.lineHeight;
	}

	/**
	 * Input is reset first, so keys or a pointer held before the dialog opened do not act on it. A
	 * non-null list must have at least one entry and is kept by reference, so a later show with
	 * null clears that same Vector.
	 */
	public final void show(String title, MenuItem cmd, Vector list) {
		MainCanvas.resetInput();
		showing = false;
		this.title = title;
		item = cmd;
		selectedIndex = 0;
		if (list != null) {
			items = list;
			MenuItem itemInfo = (MenuItem) items.elementAt(selectedIndex);
			item.action = itemInfo.action;
			item.command = itemInfo.command;
            maxItemWidth = 0;
            for(int i = 0; i < list.size(); i++) {
            	MenuItem tmp = (MenuItem) list.elementAt(i);
                if(MainCanvas.menuFont.stringWidth(tmp.label) > maxItemWidth) {
                    // Widening uses the boxWidth left by the previous layout, since layout runs at
                    // the end; it is 0 on the first show.
                    maxItemWidth = MainCanvas.menuFont.stringWidth(tmp.label) + (MainCanvas.widenSelector?(boxWidth / 3):0);
                }
            }
		} else {
			items.removeAllElements();
		}
		itemCount = items.size();
		animFrame = 0;
		expireTime = -1;
		layout();
	}

	/**
	 * Box width depends on screen width: less 80 px, less 40 below 200 px, less 10 at 128 px or
	 * under. Example: 3 lines of 15 px give 65; a button with rowHeight 20 and scale 1 adds 35,
	 * making 100, and the floor is three rows.
	 */
	public final void layout() {
		int dialogW = MainCanvas.screenWidth - 80;
		if (MainCanvas.screenWidth < 200) {
			dialogW = MainCanvas.screenWidth - 40;
			if(MainCanvas.screenWidth <= 128) {
	            dialogW = MainCanvas.screenWidth - 10;
	        }
		}
		this.boxWidth = dialogW;
		int availableWidth = boxWidth - 8 * 2;
		lines = MainCanvas.textFont.wrap(title, availableWidth);

		boxHeight = lines.size() * lineHeight + 20;
		contentOffset = 0;
		if (item != null) {
			boxHeight += Metrics.rowHeight + 20-5 + (scale - 1) * 15;
			contentOffset += Metrics.rowHeight + 20-5 + (scale - 1) * 15;
		}
		int hh = Metrics.rowHeight * 3 + (scale - 1) * 15;
		if (boxHeight < hh) {
			boxHeight = hh;
		}
		boxX = MainCanvas.centerX - boxWidth / 2;
		// Bottom-anchored, 10 px above the soft key bar.
		boxY = MainCanvas.viewHeight - MainCanvas.softKeyHeight - boxHeight - 10;
	}

	public final void setShowing(boolean isShowing) {
		this.showing = isShowing;
		// Height is rebuilt from the text lines; showing adds 25*scale + 4 for the animation.
		// shownAt restarts the delay that update waits for.
		boxHeight = lines.size() * lineHeight + 20;
		if(showing) {
			boxHeight += 25*scale + 4;
			contentOffset += 25*scale + 4;
		}
		int hh = Metrics.rowHeight * 3 + (scale - 1) * 15;
		if (boxHeight < hh) {
			boxHeight = hh;
		}
		boxY = MainCanvas.viewHeight - MainCanvas.softKeyHeight - boxHeight - 10;
		shownAt = MainCanvas.ticks();
	}

	public final void paint(Graphics g) {
		MainCanvas.resetClip(g);
		TextRenderer.drawBox(g, boxX, boxY, boxWidth, boxHeight,
				ShapeRenderer.boxColors[0], ShapeRenderer.boxColors[1], 0);

		if(item != null) {
			// Button bar, drawn whenever there is a button item.
			Frame.fillRect(boxX + 1,
					boxY + boxHeight - (Metrics.rowHeight + 15 * scale - 4),
					boxWidth - 2, Metrics.rowHeight,
					15530985, g);
		}
		if (showing) {
			// The animation is centred between the bottom of the text and the bottom of the box.
			font.drawFrame(animFrame, boxX + boxWidth / 2,
					boxY + 4 + ((boxHeight - contentOffset) / 2) + (lines.size() * Widget.lineHeight) / 2 + (boxHeight -(4 + ((boxHeight - contentOffset) / 2) + (lines.size() * Widget.lineHeight) / 2))/2, 0, Graphics.HCENTER|Graphics.VCENTER, g);
		}
		if(itemCount > 0) {
			 MenuItem itemInfo = (MenuItem) items.elementAt(selectedIndex);
			 MainCanvas.menuFont.drawString(g,
					 itemInfo.label, MainCanvas.centerX,
					 boxY + boxHeight - (Metrics.rowHeight + 15 * scale - 4) + Metrics.rowHeight/2 - Widget.textHeight / 2,
					 2);
			 if(itemCount > 1) {
				 // Arrows sit either side of the widest entry, so they stay put as entries change.
				 TextRenderer.drawArrows(g, MainCanvas.centerX - maxItemWidth / 2 - 11, boxY + boxHeight - (Metrics.rowHeight + 15 * scale - 4) + Metrics.rowHeight/2 + 1 + (MainCanvas.sizeMode != 2?(Widget.textHeight/2):0) + (MainCanvas.sizeMode == 1?-7:0) + (MainCanvas.sizeMode == 0?-3:0), 11+ 3 +maxItemWidth + 3, leftArrowTimer/3, rightArrowTimer/3);
			 }
		} else if(item != null) {
			 MainCanvas.menuFont.drawString(g,
					 item.label, MainCanvas.centerX,
					 boxY + boxHeight - (Metrics.rowHeight + 15 * scale - 4) + Metrics.rowHeight/2 - Widget.textHeight / 2,
					 2);
		}
		 
		for (int i = 0; i < lines.size(); i++) {
			MainCanvas.textFont.drawString(g,
					(String) lines.elementAt(i),
					MainCanvas.centerX,
					boxY + 4 + ((boxHeight - contentOffset) / 2) - (lines.size() * Widget.lineHeight) / 2 + (i * Widget.lineHeight),
					2);
		}
	}

	public final void onCommand(int id) {
		switch (id) {
			case -2: {
                // -2 resets the Navigator and resumes it; -1 hides the dialog and removes it from
                // MainCanvas.dialog.
                Navigator.reset();
                Navigator.resume();
				break;
			}
			case -1: {
				showing = false;
                MainCanvas.dialog = null;
				break;
			}
            default: {
            	MainCanvas.currentScreen.onCommand(id);
            	break;
            }
		}
	}
	/**
	 * Steps the chooser with wrap-around and copies the new entry's action and command into the
	 * button item, so activating the button runs the chosen entry.
	 */
	private void scrollItem(int dir) {
		if (itemCount > 0) {
            selectedIndex += dir;
            if (selectedIndex < 0) {
            selectedIndex = itemCount - 1;
            }
            if (selectedIndex >= itemCount) {
                selectedIndex = 0;
            }
	        MenuItem itemInfo = (MenuItem) items.elementAt(selectedIndex);
	        item.action = itemInfo.action;
	        item.command = itemInfo.command;
		}
    }

	public final void update() {

		if (showing) {
			animFrame++;
			if (animFrame >= 8) {
				animFrame = 0;
			}
			// Once more than 30 ticks pass after setShowing, the joined lines are announced again
			// on every frame.
			if(MainCanvas.ticks() - shownAt > 30) {
				String str = "";
				for (int i = 0; i < lines.size(); i++) {
					str += (String) lines.elementAt(i) + " ";
				}
			    MainCanvas.announce(str, -2);
			}
		}
		if(expireTime != -1) {
			// On timeout, marks key 5 pressed in keyStates.
			if((System.currentTimeMillis()/100) - expireTime > timeoutTicks) {
				MainCanvas.keyStates[5] = true;
			}
		}

		if(leftArrowTimer > 0) {
			leftArrowTimer--;
		}
		if(rightArrowTimer  > 0) {
			rightArrowTimer--;
		}
		if (MainCanvas.isKeyPressed(4)) {
			scrollItem(-1);
			leftArrowTimer = 5;
		} else if (MainCanvas.isKeyPressed(6)) {
			scrollItem(1);
			rightArrowTimer = 5;
		}
		if(MainCanvas.pointerReleased) {
			int itemWidth = 0;
			if (items != null && items.size()>0) {
                MenuItem selectedItem = (MenuItem) items.elementAt(selectedIndex);
				itemWidth = MainCanvas.menuFont.stringWidth(selectedItem.label);
				itemWidth += 20;
			} else if(item != null) {
				itemWidth = MainCanvas.menuFont.stringWidth(item.label);
				itemWidth += 20;
			}
			// The button hit width is the label plus 20 px, times scale.
			itemWidth *= scale;
			if (item != null && MainCanvas.isPointerInRect(MainCanvas.centerX - itemWidth / 2, boxY + MainCanvas.touchOffsetY + boxHeight - (Metrics.rowHeight + 18 * scale - 4), itemWidth, Metrics.rowHeight)) {
				MainCanvas.resetInput();
				activateItem(item);
				MainCanvas.pointerReleased = false;
			} else if (MainCanvas.isPointerInRect(boxX + 1, boxY + boxHeight - (Metrics.rowHeight + 18 * scale - 4) + MainCanvas.touchOffsetY, boxWidth - 2, Metrics.rowHeight)) {
				int diffPos = MainCanvas.centerX - MainCanvas.pointerX;
				if(diffPos > itemWidth / 2) {
					scrollItem(-1);
					leftArrowTimer = 5;
				} else if(diffPos < -itemWidth / 2) {
					scrollItem(1);
					rightArrowTimer = 5;
				}
				MainCanvas.pointerReleased = false;
			}
		}
		super.update();
	}
}

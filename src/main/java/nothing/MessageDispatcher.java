package nothing;

import java.io.IOException;
import java.util.Vector;

import nothing.main.GameMidlet;

/**
 * Routes decoded packets to their appropriate game systems,
 * delegating each handled opcode to the relevant screen,
 * world, or UI handler.
 */
public final class MessageDispatcher extends BaseHandler implements PacketListener
{
    static MessageDispatcher instance;
	
    /**
     * Each case must read its fields in exactly the order and widths they arrive in. A short read
     * or unexpected end of stream throws into the catch below and drops the rest of this packet
     * only.
     */
    public final void dispatchPacket(Packet packet)
    {
        // Wrap in try/catch to prevent a single malformed packet from crashing the game loop
    	try {
	    	switch (packet.opcode) {
            
            // 0x36: coordinate pair followed by a length-prefixed data block
	    	case 54: {
	            short x = packet.input.readShort();
	            short y = packet.input.readShort();
	            // Unsigned, so the block is 0 to 65535 bytes long. A zero length passes an empty
	            // array on.
	            int length = packet.input.readUnsignedShort();
	            byte[] data = new byte[length];
	            for (int i = 0; i < length; i++) {
	                data[i] = packet.input.readByte();
	            }
	            World.applyTileRun(x, y, data);
	            return;
	       }

            // 0x33: list of value pairs plus two ints; only the second value of each pair is passed on
	    	case 51: {
	            // Read as a signed byte, so 128..255 arrive negative. The array allocation then
	            // throws and the packet is dropped in the catch below.
	            byte count = packet.input.readByte();
	            short[] xArr = new short[count];
	            short[] posArr = new short[count];
	            for (int i = 0; i < count; i++) {
	                // This value is discarded but must still be read to keep later fields aligned.
	                xArr[i] = packet.input.readShort();
	                posArr[i] = packet.input.readShort();
	            }
	            int world = packet.input.readInt();
	            int layer = packet.input.readInt();
	            World.applyPositions(count, posArr, world, layer);
	            return;
	        }
            
            // 0x37: the rest of the packet as a raw blob
	        case 55: {
	            // Takes every byte still unread, so this must stay the last read of the case.
	            byte[] blob = new byte[packet.input.available()];
	            packet.input.read(blob);
	            World.applyAttributeRecords(blob);
	            return;
	        }
            
            // 0x38: the rest of the packet as raw bytes
	        case 56: {
	            byte[] bytes = new byte[packet.input.available()];
	            packet.input.read(bytes);
	            World.applyAttributeLayer(bytes);
	            return;
	        }
            
            // 0x3C: farm item lists and player values
	        case 60: {
	            // Signed byte count, at most 127 entries. Only ids up to 100 end up in the seed
	            // list passed to setStocks.
	            byte seedCount = packet.input.readByte();
	            Vector seedItems = new Vector();
	            Vector extraItems = new Vector();
	            int i;
	            for (i = 0; i < seedCount; i++) {
	                ItemEntry entry = new ItemEntry();
	                // A byte widened into a short field, so ids here range -128..127, while case 62
	                // and the last two lists here read a full short.
	                entry.id = packet.input.readByte();
	                entry.count = packet.input.readShort();
	                if (entry.id > 100) {
	                    extraItems.addElement(entry);
	                } else {
	                    seedItems.addElement(entry);
	                }
	            }
	            byte stockCount = packet.input.readByte();
	            Vector stockItems = new Vector();
	            for (i = 0; i < stockCount; i++) {
	                ItemEntry entry = new ItemEntry();
	                entry.id = packet.input.readByte();
	                entry.count = packet.input.readShort();
	                stockItems.addElement(entry);
	            }
	            // The player values sit between the stock and item lists on the wire and must
	            // be read at this point.
	            GameMidlet.player.stats[1] = packet.input.readInt();
	            GameMidlet.player.level = packet.input.readByte();
	            GameMidlet.player.grade = packet.input.readByte();
	            byte inventoryCount = packet.input.readByte();
	            Vector inventoryItems = new Vector();
	            for (i = 0; i < inventoryCount; i++) {
	                ItemEntry entry = new ItemEntry();
	                entry.id = packet.input.readShort();
	                entry.count = packet.input.readShort();
	                inventoryItems.addElement(entry);
	            }
	            byte workerCount = packet.input.readByte();
	            Vector workerItems = new Vector();
	            for (i = 0; i < workerCount; i++) {
	                ItemEntry entry = new ItemEntry();
	                entry.id = packet.input.readShort();
	                entry.count = packet.input.readShort();
	                workerItems.addElement(entry);
	            }
	            FarmScreen farm = FarmScreen.getInstance();
	            farm.setStocks(seedItems, stockItems, inventoryItems, workerItems);
	            // This runs only when World.state is 0 and the current screen is neither 24, 53
	            // nor 25. The world is reset before coordinates for screen 25 are requested and
	            // the farm images are loaded.
	            if (World.state == 0) {
	                if (isOffFarm() && TileMap.mapId != 25)
	                {
	                    World.reset();
	                    MessageSender.getInstance().sendCoordinates(25, 0);
	                    FarmScreen.loadImages();
	                }
	            }
	            return;
	        }
	          
            // 0x3D: plot states and crop states
	        case 61: {
	            // -1 means no plot or crop lists follow. The two notch bytes are still read, and
	            // enterFarm receives -1 as the farm id.
	            int farmId = packet.input.readInt();
	            Vector plots = new Vector();
	            Vector crops = new Vector();
	            int i;
	            if (farmId != -1) {
	                byte plotCount = packet.input.readByte();
	                for (i = 0; i < plotCount; i++) {
	                    Plot plot = new Plot();
	                    plot.cropId = packet.input.readByte();
	                    // A type of -1 marks an empty slot that carries no further state fields.
	                    // Any other type is followed by the fields readSlotState consumes.
	                    if (plot.cropId == -1) {
	                        plots.addElement(plot);
	                    } else {
	                        readSlotState(plot, packet);
	                        plots.addElement(plot);
	                    }
	                }

	                byte cropCount = packet.input.readByte();
	                // Outside screen 24 the crop counters and list are cleared, so every crop is
	                // rebuilt from this packet.
	                if (TileMap.mapId != 24) {
	                    CropStageB.count = 0;
	                    CropStageC.count = 0;
	                    CropStageA.count = 0;
	                    FarmScreen.crops.removeAllElements();
	                }
	                for (i = 0; i < cropCount; i++) {
	                    ActiveWorker crop = null;
	                    byte cropId = packet.input.readByte();
	                    int existingCropCount = FarmScreen.crops.size();
	                    // On screen 24 with an equally sized, non-empty list, existing crops are
	                    // updated in place instead of replaced.
	                    if (TileMap.mapId == 24 && existingCropCount != 0 && existingCropCount == cropCount) {
	                        FarmScreen.findCropAt(i);
	                        crop = (ActiveWorker)FarmScreen.crops.elementAt(i);
	                    }
	                    else {
	                        Type itemDef = GameData.getType(cropId);
	                        if (cropId != -1) {
	                            // Categories 1 to 4 pick the crop class. Any other category leaves
	                            // crop null and nothing is added.
	                            switch (itemDef.category) {
	                                case 1:
	                                    crop = new CropStageA(i, cropId);
	                                    break;
	                                case 2:
	                                    crop = new CropStageB(i, cropId);
	                                    break;
	                                case 3:
	                                    crop = new CropStageC(i, cropId);
	                                    break;
	                                case 4:
	                                    crop = new CropStageD(i, cropId);
	                                    break;
	                                default:
	                                    break;
	                            }
	                        }
	                    }
	                    // -1 marks an empty crop slot, which carries no state fields.
	                    if (cropId != -1 && crop != null) {
	                        crop.typeId = cropId;
	                        readUnitState(crop, packet);
	                        crops.addElement(crop);
	                    }
	                }
	            }
	            byte notchY = packet.input.readByte();
	            byte notchX = packet.input.readByte();
	            FarmScreen.getInstance().enterFarm(farmId, plots, crops, notchY, notchX);
	            return;
	        }
          
            // 0x3E: single item entry with the new balance of one currency
	        case 62: {
	            ItemEntry entry = new ItemEntry();
	            entry.id = packet.input.readShort();
	            // The count here is a byte, unlike the short counts in case 60.
	            entry.count = packet.input.readByte();
	            int newBalance = packet.input.readInt();
	            byte currency = packet.input.readByte();
	            FarmScreen farm = FarmScreen.getInstance();
	            farm.addItem(entry, newBalance, currency);
	            return;
	        }
          
            // 0x3F: sale result: earnings, new gold and the sold entry's id
	        case 63: {
	            int earned = packet.input.readInt();
	            int goldTotal = packet.input.readInt();
	            short soldItemId = packet.input.readShort();
	            FarmScreen farm = FarmScreen.getInstance();
	            farm.finishSale(earned, goldTotal, soldItemId);
	            return;
	        }
          
            // 0x40: plant a seed into a farm slot
	        case 64: {
	            // Leading int is skipped, but it has to be consumed.
	            packet.input.readInt();
	            byte slot = packet.input.readByte();
	            byte plantedSeed = packet.input.readByte();
	            FarmScreen farm = FarmScreen.getInstance();
	            farm.plantSeed(slot, plantedSeed);
	            return;
	        }
          
            // 0x41: decrement an inventory item, removing it when none are left
	        case 65: {
	            packet.input.readByte();
	            short itemId = packet.input.readShort();
	            // The count is decremented only when the item is known to both lookups. Reaching
	            // zero or below removes it from the inventory.
	            if (FarmScreen.findItem(itemId) != null) {
	                ItemEntry item = ItemEntry.findById(FarmScreen.inventory, itemId);
	                if (item != null) {
	                    item.count--;
	                    if (item.count <= 0) {
	                        FarmScreen.inventory.removeElement(item);
	                    }
	                }
	            }
	            return;
	        }
          
            // 0x42: harvest a plot
	        case 66: {
	            byte harvestedSlot = packet.input.readByte();
	            short produce = packet.input.readShort();
	            FarmScreen farm = FarmScreen.getInstance();
	            farm.harvestPlot(harvestedSlot, produce);
	            return;
	        }
          
            // 0x43: farm ready
	        case 67: {
	            FarmScreen farm = FarmScreen.getInstance();
	            packet.input.readInt();
	            Session.loaded = true;
	            return;
	        }
          
            // 0x45: open the shop menu
	        case 69: {
	            FarmScreen.getInstance();
	            String data = packet.input.readUTF();
	            FarmScreen.showShopChoice(data);
	            return;
	        }
          
            // 0x46: message for a farm with the new balance of one currency
	        case 70: {
	            int farmOwnerId = packet.input.readInt();
	            int newBalance = packet.input.readInt();
	            byte currency = packet.input.readByte();
	            String message = packet.input.readUTF();
	            FarmScreen farm = FarmScreen.getInstance();
	            farm.showMessage(farmOwnerId, newBalance, currency, message);
	            return;
	        }
          
            // 0x47: single item entry with the new balance of one currency
	        case 71: {
	            ItemEntry entry = new ItemEntry();
	            // Only the id is read. count keeps its default of 0.
	            entry.id = packet.input.readByte();
	            int newBalance = packet.input.readInt();
	            byte currency = packet.input.readByte();
	            FarmScreen farm = FarmScreen.getInstance();
	            farm.addItem(entry, newBalance, currency);
	            return;
	        }
          
            // 0x48: info dialog
	        case 72: {
	            byte infoItemId = packet.input.readByte();
	            String infoText = packet.input.readUTF();
	            FarmScreen.getInstance();
	            FarmScreen.showInfo(infoItemId, infoText);
	            return;
	        }
          
            // 0x49: an animal leaves the farm and gold is set
	        case 73: {
	            packet.input.readInt();
	            byte animalIndex = packet.input.readByte();
	            int goldTotal = packet.input.readInt();
	            FarmScreen farm = FarmScreen.getInstance();
	            farm.finishWorker(animalIndex, goldTotal);
	            return;
	        }
          
            // 0x4A: collect an item
	        case 74: {
	            byte animalIndex = packet.input.readByte();
	            short produce = packet.input.readShort();
	            FarmScreen farm = FarmScreen.getInstance();
	            farm.collectItem(animalIndex, produce);
	            return;
	        }
          
            // 0x4B: update player money values and show a message
	        case 75: {
	            int money = packet.input.readInt();
	            int gold = packet.input.readInt();
	            GameMidlet.player.setMoney(money);
	            GameMidlet.player.stats[1] = gold;
	            String msg = packet.input.readUTF();
	            nothing.main.MainCanvas.showMessage(msg);
	            return;
	        }
          
            // 0x4C: Delegate to ExtraPackets handler
	        case 76:
	            ExtraPackets.handleUpdate(packet);
	            return;
	            
            // 0x4D: Delegate to ExtraPackets handler
	        case 77:
	            ExtraPackets.handleLoginResult(packet);
	            return;
	            
            // 0x4E: single plot slot state change
	        case 78: {
	            // Off screens 24 and 53 the packet is dropped unread, which is harmless since
	            // nothing else reads it.
	            if (isOffFarm()) {
	                return;
	            }
	            byte plotIndex = packet.input.readByte();
	            // An index outside the plot list throws and is caught below.
	            Plot plot = (Plot)FarmScreen.plots.elementAt(plotIndex);
	            plot.cropId = packet.input.readByte();
	            readSlotState(plot, packet);
	            FarmScreen.getInstance().refreshPlot(plotIndex);
	            return;
	        }
          
            // 0x4F: single crop state update
	        case 79: {
	            if (isOffFarm()) {
	                return;
	            }
	            byte cropIndex = packet.input.readByte();
	            byte animalTypeId = packet.input.readByte();
	            // -1 means no crop state follows, so nothing more is read.
	            if (animalTypeId == -1) {
	                return;
	            }
	            ActiveWorker crop = FarmScreen.findCropAt(cropIndex);
	            crop.typeId = animalTypeId;
	            readUnitState(crop, packet);
	            FarmScreen.getInstance();
	            FarmScreen.refreshCropStates();
	            return;
	        }
          
            // Unhandled opcode — silently discard
	        default:
	            return;
	    	}
	    } catch (Exception e) {
	        // Print stack trace for debugging but don't let exceptions propagate to the main loop
	        e.printStackTrace();
	    }
    }
    
    /** Returns true unless the current scene is screen 24 or 53 */
    private static boolean isOffFarm()
    {
        // True for every screen except 24 and 53, which are the only screens that accept single
        // slot or crop updates.
        return TileMap.mapId == 24 || TileMap.mapId == 53 ? false : true;
    }
    
    /**
     * Reads the state of a single farm slot from the packet.
     * Shows a marker effect when one of its two flags gets cleared.
     */
    private static void readSlotState(Plot plot, Packet packet) throws IOException
    {
        // showDelta gets the old value before it is overwritten, so this call must stay ahead
        // of the assignment.
        short newGrowthMinutes = packet.input.readShort();
        FarmScreen.showDelta(plot.growthMinutes, newGrowthMinutes, plot, null);
        plot.growthMinutes = newGrowthMinutes;
        // Sixty seconds a minute, e.g. growthMinutes 5 gives a growth of 300.
        plot.growth = plot.growthMinutes * 60;
        byte newHealth = packet.input.readByte();
        FarmScreen.showDelta(plot.health, newHealth, plot, null);
        plot.health = newHealth;
        plot.stage = packet.input.readByte();
        plot.dry = packet.input.readBoolean();
        boolean weedy = packet.input.readBoolean();
        // The marker shows only when a flag goes from true to false. If both clear in one update,
        // the second flag's row wins.
        int markerY = -1;
        if (!weedy && plot.weedy) {
            markerY = 0;
        }
        plot.weedy = weedy;
        boolean infested = packet.input.readBoolean();
        if (!infested && plot.infested) {
            markerY = 9 * Widget.scale;
        }
        plot.infested = infested;
        if (markerY >= 0) {
            // Marker rows are 9 units tall in the plot marker sheet: row 0 for the first flag,
            // offset 9 units for the second.
            nothing.main.MainCanvas.floatIcon(0, plot.px * TileMap.tileSize + 11, plot.py * TileMap.tileSize, 
                MathUtil.crop(0, markerY, 13 * Widget.scale, 9 * Widget.scale, FarmScreen.worker_font.image), -1);
        }
    }
    
    /**
     * Reads the state of a single crop from the packet.
     * Shows a marker effect when one of its two flags gets cleared.
     */
    private static void readUnitState(ActiveWorker crop, Packet packet) throws IOException
    {
        crop.progress = packet.input.readInt();
        byte newHealth = packet.input.readByte();
        FarmScreen.showDelta(crop.health, newHealth, null, crop);
        crop.health = newHealth;
        // This byte is skipped but keeps the following fields aligned.
        packet.input.readByte();
        crop.stage = packet.input.readByte();
        crop.sick = packet.input.readBoolean();
        boolean hungry = packet.input.readBoolean();
        boolean thirsty = packet.input.readBoolean();
        int markerY = -1;
        if (!hungry && crop.needs[0]) {
            markerY = 0;
        }
        if (!thirsty && crop.needs[1]) {
            // Crop marker rows are 13 units tall, so the second flag's marker starts 13 units
            // down.
            markerY = 13 * Widget.scale;
        }
        if (markerY >= 0) {
            // The marker is drawn at the top edge of the crop sprite.
            nothing.main.MainCanvas.floatIcon(0, crop.x, crop.y - crop.frameHeight, 
                MathUtil.crop(0, markerY, 9 * Widget.scale, 13 * Widget.scale, FarmScreen.info_font.image), -1);
        }
        // Flags are stored only after the comparison above has used the old values.
        crop.needs[0] = hungry;
        crop.needs[1] = thirsty;
    }
}

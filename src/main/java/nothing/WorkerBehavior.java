package nothing;

/**
 * How a FlyingWorker moves: phase 2 it flies out (velocityX, velocityY with gravity) until it
 * lands at groundY; phase 1 it works there, walking to and fro at its speed; phase 0 it flies
 * up and away and is removed from the map and from the farm's active workers.
 */
public final class WorkerBehavior {
	/** Frames a worker works before it leaves. */
	private static final int WORK_TIME = 400;

	private final FlyingWorker worker;
	/** Frames since it was sent. */
	public int ticks;
	private int work;
	private int dir = 1;

	public WorkerBehavior(FlyingWorker worker) {
		this.worker = worker;
	}

	public void update() {
		ticks++;
		FlyingWorker w = worker;
		switch (w.phase) {
		case 2:
			w.x += w.velocityX;
			w.y += w.velocityY;
			w.velocityY++;
			if (w.velocityY > 0 && w.y >= w.groundY) {
				w.y = w.groundY;
				w.phase = 1;
				work = WORK_TIME;
				dir = w.velocityX < 0 ? -1 : 1;
			}
			break;
		case 1:
			// Works a few steps one way, then turns.
			if (ticks % 40 == 0) {
				dir = -dir;
			}
			if (ticks % 2 == 0 && !TileMap.isBlocked(w.x + dir * w.speed, w.y)) {
				w.x += dir * w.speed;
			}
			work--;
			if (work <= 0) {
				w.phase = 0;
			}
			break;
		default:
			w.y -= 4;
			w.x += dir * 2;
			if (w.y < -2 * TileMap.tileSize) {
				TileMap.removeEntity(w);
				FarmScreen.worker_items[0].removeElement(w);
				FarmScreen.worker_items[1].removeElement(w);
			}
			break;
		}
	}
}

package nothing;

/**
 * Clears the plot, asking first when a crop still grows on it.
 */
final class ClearPlotAction implements Sound {
	private final FarmScreen farm;
	private final Plot plot;

	ClearPlotAction(FarmScreen farm, Plot plot) {
		this.farm = farm;
		this.plot = plot;
	}

	public final void execute() {
		FarmScreen.handlePlotCommand(farm, plot);
	}
}

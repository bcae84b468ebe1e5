package dordador.flowers.clock.livewallpaper;

class DrawLoopRunnable implements Runnable {
	final ClockWallpaperEngine engine;
	
	DrawLoopRunnable(ClockWallpaperEngine engine) {
		this.engine = engine;
	}
	
    @Override
    public void run() {
        // Each tick re-derives paused from the stored size and recentres the drawer before
        // drawing.
        engine.updateOrientation();

        if(engine.wallpaper.drawer != null)
            engine.wallpaper.drawer.setCenter(engine.wallpaper.centerX, engine.wallpaper.centerY);

        engine.drawFrame();
    }
}

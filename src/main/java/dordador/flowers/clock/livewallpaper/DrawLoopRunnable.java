package dordador.flowers.clock.livewallpaper;

class DrawLoopRunnable implements Runnable {
	final ClockWallpaperEngine engine;
	
	DrawLoopRunnable(ClockWallpaperEngine engine) {
		this.engine = engine;
	}
	
    @Override
    public void run() {
        // Each tick re-derives landscape from the stored size and resizes the drawer before
        // drawing.
        engine.updateOrientation();

        if(engine.wallpaper.drawer != null)
            engine.wallpaper.drawer.setSize(engine.wallpaper.screenWidth, engine.wallpaper.screenHeight);

        engine.drawFrame();
    }
}

package app.game;

/**
 * Blinks a 14-pixel square around the current peg by drawing it white and yellow in turn every 500
 * ms, repainting each time. It draws nothing while gameEnded is true and exits when threadRun is
 * false. It draws holding the game canvas's lock, as keyPressed and newGame do, so no other thread
 * changes gBuffer's colour between its setColor and its drawing.
 */
class CursorThread extends Thread {
    
    //Reference pointer
    private Codebreak codebreakReference;
    
    public CursorThread(Codebreak codebreakReference) {
        this.codebreakReference = codebreakReference;
        whiteColor = true;
        threadRun = true;
    }
    
    public int x = Codebreak.LARGE_PEG_START_X; //cursor location - x
    public int y = Codebreak.LARGE_PEG_START_Y; //y
    public int old_x, old_y;
    public volatile boolean threadRun;
    public boolean whiteColor;
    
    public void run() {
        while (threadRun) {
            try{           	
                Thread.sleep(500);
            }  		
            catch ( Exception e ) {          
            }
            synchronized (codebreakReference.gameCanvas) {
                if (whiteColor && !Codebreak.gameEnded) {
                    codebreakReference.gBuffer.setColor(GameCanvas.WHITE_COLOUR_CODE);
                    codebreakReference.gBuffer.drawRect(x, y, 14, 14);
                    whiteColor = false;      
                    codebreakReference.gameCanvas.repaint();      
                }
                else      
                {
                    if (!Codebreak.gameEnded) {
                        codebreakReference.gBuffer.setColor(GameCanvas.YELLOW_COLOUR_CODE);
                        codebreakReference.gBuffer.drawRect(x, y, 14, 14);
                        whiteColor = true;
                        codebreakReference.gameCanvas.repaint();
                    }
                }
            }
        }   
    }
    
    //detecting moving event and displace the cursor block
    public void moveLeft()
    {    
        old_x = x; //remember old position
        x = x - Codebreak.PEG_STEP_X;
        whiteColor = true;
        // whiteColor makes the next tick draw white at the new spot, while the old square is
        // erased at once.
        keepCursorBGColour(old_x, y);  
    }
    public void moveRight()
    {
        old_x = x; //remember old position
        x = x + Codebreak.PEG_STEP_X;
        whiteColor = true; 
        keepCursorBGColour(old_x, y);
    }
    public void moveToNewRow()
    {
        old_x = x;
        old_y = y;
        // This reads currentPegLocation_Row, so the row must be advanced before this call.
        y = Codebreak.LARGE_PEG_START_Y - Codebreak.currentPegLocation_Row * Codebreak.PEG_STEP_Y;
        x = Codebreak.LARGE_PEG_START_X;
        whiteColor = true;
        keepCursorBGColour(old_x, old_y); 
    }
    
    //only change the BG colour to YELLOW, and left the original image map unchanged
    public void keepCursorBGColour(int x, int y)
    {
        codebreakReference.gBuffer.setColor(GameCanvas.BG_COLOUR_CODE);
        codebreakReference.gBuffer.drawRect(x, y, 14, 14);
    }    
}

/*
 * Draws the Codebreak board by copying the shared off-screen image to the display at a vertical
 * offset, and turns key presses into cursor moves, peg colour changes and row checks. Key handling
 * writes into the same image buffer and static board state that Codebreak and the cursor thread
 * use. It holds this canvas's lock, which newGame and the cursor thread also take before drawing.
 * A '5' press either ends the game and reveals the answer, or draws the row's result pegs and
 * moves play to the next row.
 */
package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas {
    
    //Reference pointer
    private Codebreak codebreakReference;
    
    public GameCanvas(Codebreak codebreakReference) {
        this.codebreakReference = codebreakReference;      
    }
    
    //Define colour code constants
    public static final int BLACK_COLOUR_CODE = 0x000000;
    public static final int YELLOW_COLOUR_CODE = 0xFFE611;
    public static final int RED_COLOUR_CODE = 0xFF0000;
    public static final int GREEN_COLOUR_CODE = 0x00FF00;
    public static final int BLUE_COLOUR_CODE = 0x0000FF;
    public static final int VIOLA_COLOUR_CODE = 0xFF00FF;
    public static final int LIGHTBLUE_COLOUR_CODE = 0x32EDFE;
    public static final int GREY_COLOUR_CODE = 0xf0f0f0;
    public static final int WHITE_COLOUR_CODE = 0xFFFFFF;
    public static final int BROWN_COLOUR_CODE = 0x60240A;
    public static final int BG_COLOUR_CODE = 0xFFE611;
    
    //Display Origin
    static int origin_x = 0;
    /**
     * The board starts scrolled up one block (17 px), so the top strip of the buffer, where the
     * answer pegs are drawn at y 3 to 16, stays off screen until a game ends and the origin is set
     * to 0.
     */
    static int origin_y = -Codebreak.blockHeight;
    
    public void paint(Graphics g) {
        // Translating first shifts every buffer coordinate by the origin, so with origin_y at -17
        // buffer row 17 appears at the top of the canvas.
        g.translate(origin_x, origin_y);
        g.drawImage(codebreakReference.imageBuffer, 0, 0, (Graphics.TOP|Graphics.LEFT));
    }
    
    //Mapping of current peg colour (0,1,2,3....) to its respective RGB setting
    public static int currentPegColourMapping()
    {
        //retrieving current peg colour value
        return colourMapping(Codebreak.guessPegColour[Codebreak.currentPegLocation_Row]
            [Codebreak.currentPegLocation_Column]);
    }
    
    //Mapping of any colour (0,1,2,3....) parsed to its respective RGB setting
    public static int colourMapping(int colourIndex)
    {
        // Any index with no case, including -1 for an empty slot, leaves colour at 0, which is
        // black.
        int colour = 0;
        switch (colourIndex) {
            case Codebreak.RED:
                colour = RED_COLOUR_CODE;
                break;
            case Codebreak.GREEN:
                colour = GREEN_COLOUR_CODE;
                break;
            case Codebreak.BLUE:
                colour = BLUE_COLOUR_CODE;
                break;  
            case Codebreak.VIOLA:
                colour = VIOLA_COLOUR_CODE;
                break;
            case Codebreak.LIGHT_BLUE:
                colour = LIGHTBLUE_COLOUR_CODE;
                break;
            case Codebreak.GREY:
                colour = GREY_COLOUR_CODE;
                break;  
            case Codebreak.WHITE:
                colour = WHITE_COLOUR_CODE;
                break; 
            case Codebreak.BROWN:
                colour = BROWN_COLOUR_CODE;
                break;
        }
        return colour;
    }
    
    //retrieve the current peg coordinates on screen - x
    public int current_peg_graphics_x_coordinate()
    {       
        // Columns step 20 px from x 11, so column 3 gives 11 + 60 = 71.
        return (Codebreak.LARGE_PEG_START_X +  Codebreak.currentPegLocation_Column * Codebreak.PEG_STEP_X);
    }
    
    //y
    public int current_peg_graphics_y_coordinate()
    {       
        // Rows climb from the bottom: row 0 is at y 143 and row 2 at 143 - 34 = 109.
        return (Codebreak.LARGE_PEG_START_Y -  Codebreak.currentPegLocation_Row * Codebreak.PEG_STEP_Y);
    }
    
    //key pressed event
    protected synchronized void keyPressed(int keyCode) {
        
        //Left Key
        if ((getGameAction(keyCode) == LEFT) && (!Codebreak.gameEnded)) {
            // Moving first and undoing on underflow makes a press at column 0 change nothing; this
            // branch does not repaint, so the moved cursor appears on the cursor thread's next
            // repaint.
            Codebreak.currentPegLocation_Column--; //move left in the same row
            if (Codebreak.currentPegLocation_Column < 0) {
                Codebreak.currentPegLocation_Column++;
            } else {
                codebreakReference.cursorThread.moveLeft();
                
            }
        }
        
        //Right Key
        if ((getGameAction(keyCode) == RIGHT) && (!Codebreak.gameEnded)) {
            Codebreak.currentPegLocation_Column++; //move right in the same row
            if (Codebreak.currentPegLocation_Column > 3) {
                Codebreak.currentPegLocation_Column--;
            } else {
                codebreakReference.cursorThread.moveRight();
                // Column 0 of a row gets red when the row starts, and columns 1 to 3 get their
                // first colour only here, so the player must step right through every column
                // before the '5' check sees the row as filled.
                if (Codebreak.getCurrentGuessPegColour() == -1) {
                    Codebreak.setCurrentGuessPegColour(Codebreak.RED);
                    //draw current peg
                    codebreakReference.gBuffer.setColor(RED_COLOUR_CODE);
                    codebreakReference.gBuffer.fillArc(current_peg_graphics_x_coordinate(),
                        current_peg_graphics_y_coordinate(), 13,13,0,360);   
                }
            }
        }
        
        //UP Key
        if ((getGameAction(keyCode) == UP) && (!Codebreak.gameEnded)) {
            // Colours cycle within 0 to COLOUR_MAX_INDEX, so with four colours pressing up on 3
            // wraps to 0 (red), and the new disc is painted over the old one.
            Codebreak.toggleCurrentGuessPegColourUp();
            codebreakReference.gBuffer.setColor(currentPegColourMapping());
            codebreakReference.gBuffer.fillArc(current_peg_graphics_x_coordinate(),
                current_peg_graphics_y_coordinate(), 13,13,0,360);
            repaint();
        }
        
        //DOWN Key
        if ((getGameAction(keyCode) == DOWN) && (!Codebreak.gameEnded)) {
            // Down wraps the other way: with five colours, 0 becomes 4.
            Codebreak.toggleCurrentGuessPegColourDown();
            codebreakReference.gBuffer.setColor(currentPegColourMapping());
            codebreakReference.gBuffer.fillArc(current_peg_graphics_x_coordinate(),
                current_peg_graphics_y_coordinate(), 13,13,0,360);
            repaint();
        }
        
        //'5' key for checking result in one row
        if ((keyCode == KEY_NUM5) && (!Codebreak.gameEnded)) {
            
            //check if all four pegs are filled for this row
            if (Codebreak.checkCurrentRowFilled()) {
                //check if peg colour and location are matched
                if (Codebreak.checkRowMatched()) { 
                    // checkRowMatched has just filled resultPegColour for this row, and origin 0
                    // scrolls the hidden answer strip into view.
                    codebreakReference.drawResultPeg(); //show result
                    origin_x = 0;
                    origin_y = 0;
                    //terminate the cursor thread
                    codebreakReference.cursorThread.threadRun = false;
                    //game over (won)
                    Codebreak.gameEnded = true;
                    codebreakReference.gBuffer.setColor(BLACK_COLOUR_CODE);
                    codebreakReference.gBuffer.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
                    // The text is placed in buffer coordinates, centred on x 60, half of the 120
                    // px buffer width.
                    codebreakReference.gBuffer.drawString("You Win!", 60, 65, Graphics.TOP|Graphics.HCENTER);
                    repaint();
                    }
                    else { //colour and position are not matched yet
                    // Row 7 is the last of the eight guess rows, so a wrong guess there ends the
                    // game and reveals the answer just as a win does.
                    if (Codebreak.currentPegLocation_Row == 7) {
                        codebreakReference.drawResultPeg(); //show result
                        origin_x = 0;
                        origin_y = 0;
                        //terminate the cursor thread
                        codebreakReference.cursorThread.threadRun = false;
                    //game over (lost)
                    Codebreak.gameEnded = true;
                    codebreakReference.gBuffer.setColor(BLACK_COLOUR_CODE);
                    codebreakReference.gBuffer.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
                    codebreakReference.gBuffer.drawString("Game Over!", 60, 65, Graphics.TOP|Graphics.HCENTER);
                    repaint();
                    } else {
                        // Result pegs are drawn before the row advances because drawResultPeg
                        // places them using currentPegLocation_Row.
                        codebreakReference.drawResultPeg(); //show result
                        repaint();
                        Codebreak.currentPegLocation_Row++;
                        Codebreak.currentPegLocation_Column = 0;
                        // After the increment this writes red into column 0 of the new row, and
                        // moveToNewRow then reads the new row number to put the cursor at y 143 -
                        // 17 * row.
                        Codebreak.setCurrentGuessPegColour(Codebreak.RED);
                        //draw current peg
                        codebreakReference.gBuffer.setColor(RED_COLOUR_CODE);
                        codebreakReference.gBuffer.fillArc(current_peg_graphics_x_coordinate(),
                            current_peg_graphics_y_coordinate(), 13,13,0,360);
                        codebreakReference.cursorThread.moveToNewRow();
                        //reset the Matched Peg Flag Array
                        Codebreak.resetMatchedFlag();
                        }
                    }      
                }
            }       
        }     
}

package app.game;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Codebreak extends MIDlet implements CommandListener {
    
    public GameCanvas gameCanvas;    
    public Display myDisplay;
    
    //to implement double-buffering
    public Image imageBuffer;
    public Graphics gBuffer;
    
    public OpeningScreenCanvas openingScreenCanvas = new OpeningScreenCanvas(this);
    
    //colour of pegs, up to 8 colours may be used
    public static int COLOUR_MAX_INDEX = 3; // 3 >> 4 colours; 4 >> 5 colours; 5 >> 6 colours
    public static final int RED = 0;
    public static final int GREEN = 1;
    public static final int BLUE = 2;
    public static final int VIOLA = 3;
    public static final int LIGHT_BLUE = 4;
    public static final int GREY = 5;
    public static final int WHITE = 6;
    /**
     * BROWN is never a guess colour.
     */
    public static final int BROWN = 7; //for keeping track of matched result only
    
    public static final int ANSWER_BLOCK_HEIGHT = 17;
    public static final int LARGE_PEG_START_X = 11;
    public static final int LARGE_PEG_START_Y = 143;
    public static final int SMALL_PEG_START_X = 95;
    public static final int SMALL_PEG_START_Y = 144;
    public static final int SMALL_PEG_STEP_X = 10;
    public static final int SMALL_PEG_STEP_Y = 7;
    public static final int PEG_STEP_X = 20;
    public static final int PEG_STEP_Y = 17;   
    
    public static final int screenWidth = 120;
    public static final int screenHeight = 147;
    public static final int blockHeight = 17;
    
    //current position of cursor
    public static int currentPegLocation_Row = 0;
    public static int currentPegLocation_Column = 0;
    
    //game over flag
    public static boolean gameEnded = false;
    
    //Command object declare here
    public List startList;
    public Form optionsForm;
    public ChoiceGroup colourNumberChoice;
    public Command enterCommand, quitCommand;
    public Command backCommand;
    public Command mainMenuCommand, newGameCommand, helpCommand;
    
    //matrix for storing guesses
    public static int[][] guessPegColour = new int[8][4];
    
    //array for holding result pegs (BROWN = colour and location matched / WHITE = colour matched only / -1 = none)
    public static int[] resultPegColour = new int[4];
    
    //array for holding preset peg colour
    public static int[] presetPegColour = new int[4];
    
    //flag for matched peg colour
    public static boolean[] pegColourMatchedFlag = new boolean[4];
    //flag for matched peg colour in the same row
    public static boolean[] pegColourLocationMatchedFlag = new boolean[4];
    
    public CursorThread cursorThread; //thread for moving cursor
    
    //for randomly selecting pegs
    public Random randomNoGenerator = new Random(System.currentTimeMillis());
    
    //Help form instance
    public HelpDisplayForm helpDisplayForm;
    
    public Codebreak() {
        myDisplay = Display.getDisplay(this);
        
        //Create image buffer
        imageBuffer = Image.createImage(screenWidth, blockHeight * 9 + 11);
        gBuffer = imageBuffer.getGraphics();
                
        //Initialize the commands here
        enterCommand = new Command("Enter", Command.SCREEN, 1);
        quitCommand = new Command("Quit", Command.SCREEN, 1);
        backCommand = new Command("Back", Command.BACK, 1);
        newGameCommand = new Command("New", Command.SCREEN, 1);
        mainMenuCommand = new Command("Main Menu", Command.SCREEN, 1);
        helpCommand = new Command("Help", Command.SCREEN, 1);
        
        //List Form for Start Game options
        startList = new List("MASTERMIND", List.EXCLUSIVE);
        startList.append("Start Game", null);
        startList.append("Options", null);
        startList.append("Help", null);
        startList.append("About Codebreak", null);
        startList.setCommandListener(this);
        startList.addCommand(enterCommand);
        startList.addCommand(quitCommand);
        
        //Form for Set Parameters
        optionsForm = new Form("Options");
        colourNumberChoice = new ChoiceGroup("No. of Peg Colours", Choice.EXCLUSIVE);
        colourNumberChoice.append("4", null);
        colourNumberChoice.append("5", null);
        colourNumberChoice.append("6", null);
        optionsForm.addCommand(enterCommand);
        optionsForm.addCommand(backCommand);
        optionsForm.append(colourNumberChoice);
        optionsForm.setCommandListener(this);
        
        //Codebreak Game Canvas
        gameCanvas = new GameCanvas(this);
        gameCanvas.addCommand(newGameCommand);
        gameCanvas.addCommand(mainMenuCommand);
        gameCanvas.addCommand(helpCommand);
        gameCanvas.setCommandListener(this);
        
        //CursorThread
        cursorThread = new CursorThread(this);
        
        //set the current display to Opening Screen
        myDisplay.setCurrent(openingScreenCanvas);
         
        //set up help display form
        helpDisplayForm = new HelpDisplayForm(this);
    }
    
    public void startApp() throws MIDletStateChangeException {
        // The host drops a paint made before the MIDlet is current; only the current screen repaints.
        openingScreenCanvas.repaint();
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
    
    //set/toggle current peg colour
    public static int getCurrentGuessPegColour()
    {
        return guessPegColour[currentPegLocation_Row][currentPegLocation_Column];    
    }
    public static void setCurrentGuessPegColour(int colour)
    {
        guessPegColour[currentPegLocation_Row][currentPegLocation_Column] = colour;    
    }
    //"no peg set yet" is denoted by "-1"
    public static void toggleCurrentGuessPegColourUp()
    {
        // From -1 this lands on RED, and values wrap within 0..COLOUR_MAX_INDEX.
        guessPegColour[currentPegLocation_Row][currentPegLocation_Column]++;
        if (guessPegColour[currentPegLocation_Row][currentPegLocation_Column] > COLOUR_MAX_INDEX) {
            guessPegColour[currentPegLocation_Row][currentPegLocation_Column] = RED;    
        }
    }
    public static void toggleCurrentGuessPegColourDown()
    {
        // From -1 this drops below 0 and wraps to COLOUR_MAX_INDEX.
        guessPegColour[currentPegLocation_Row][currentPegLocation_Column]--;
        if (guessPegColour[currentPegLocation_Row][currentPegLocation_Column] < 0) {
            guessPegColour[currentPegLocation_Row][currentPegLocation_Column] = COLOUR_MAX_INDEX;
        }
    }
    
    //initializing variables
    public void initGameParameters()
    {
        currentPegLocation_Row = 0;
        currentPegLocation_Column = 0;
        gameEnded = false;
        
        //reset the guess Peg Colour array
        for (int i=0; i<8; i++) {
            for (int j=0; j<4; j++) {
                guessPegColour[i][j] = -1;   
            }
        }
        // This picks the secret code, so it must run before initGameScreen paints it.
        presetPegColour();   
    }
    
    //initialize the screen layout
    public void initGameScreen()
    {
        //fill the image buffer with yellow colour
        gBuffer.setColor(GameCanvas.YELLOW_COLOUR_CODE);
        gBuffer.fillRect(0, 0, screenWidth, blockHeight * 9 + 11);
        gBuffer.setColor(GameCanvas.BLACK_COLOUR_CODE);
                
        //Outline of the playing board
        //Draw the horizontal lines
        for (int i=0; i<9; i++) {
            // Nine lines from y 22 to 158 bound eight rows of 17 pixels. The line at x 90
            // separates the guesses from the answer block.
            gBuffer.drawLine(5,22 + i * blockHeight,115,22 + i * blockHeight);
        }
        //Draw the vertical lines
        gBuffer.drawLine(5,22,5,158);
        gBuffer.drawLine(90,22,90,158);
        gBuffer.drawLine(115,22,115,158);
                
        //draw the small dots for guess input area
        for (int i=0; i<8; i++) {
            for (int j=0; j<4; j++) {
                // Marker dots sit 5 pixels inside each 13-pixel peg slot. Here i counts from the
                // top, the reverse of game rows.
                gBuffer.fillArc(16 + j * PEG_STEP_X,22 + i * blockHeight + 7,4,4,0,360);
            }
        }
            
        //draw the two columns of small dots at the answer block
        for (int i=0; i<8; i++) {
            // These 2-pixel dots at x 97 and 107 lie under the 5-pixel result pegs at x 95 and
            // 105, which cover them.
            gBuffer.fillArc(97, 22 + i * blockHeight + 5,2,2,0,360);
            gBuffer.fillArc(107, 22 + i * blockHeight + 5,2,2,0,360);
            gBuffer.fillArc(97, 22 + i * blockHeight + 11,2,2,0,360);
            gBuffer.fillArc(107, 22 + i * blockHeight + 11,2,2,0,360);      
        }
        
        //draw red dot for first row
        gBuffer.setColor(GameCanvas.RED_COLOUR_CODE);
        // Row 0 is the lowest board row, and row r sits at y 143 - 17 * r.
        gBuffer.fillArc(LARGE_PEG_START_X, LARGE_PEG_START_Y, 13, 13, 0, 360);
        //initilaize first current peg colour
        guessPegColour[currentPegLocation_Row][currentPegLocation_Column] = RED;
        
        //draw final presetPegColour after game over
        for (int i=0; i<4; i++) {
            gBuffer.setColor(GameCanvas.colourMapping(presetPegColour[i]));
            // The secret code is drawn into the hidden strip and shows only once the origin is
            // reset to 0.
            gBuffer.fillArc(LARGE_PEG_START_X + i * PEG_STEP_X, 3, 13, 13, 0, 360);    
        }    
    }
    
    public static boolean checkCurrentRowFilled()
    {
        boolean rowFilled = true;
              
        //check if there are any empty pegs in the current row
        for (int i=0; i<4; i++) {
            if (guessPegColour[currentPegLocation_Row][i] == -1) {
                rowFilled = false;
                break;   
            }   
        }
        return rowFilled;    
    }
    
    /**
     * Scores the current row against the secret code. It fills resultPegColour with BROWN entries
     * first, then WHITE, then -1, so the slot order never tells which peg matched.
     * pegColourMatchedFlag marks secret positions already used, so each secret peg scores at most
     * once. Example: secret R G G B and guess G R G G give BROWN for position 2. Guess 0 takes
     * secret 1 for a WHITE and guess 1 takes secret 0 for another WHITE. Guess 3 finds secrets 1
     * and 2 used, so the result is BROWN, WHITE, WHITE, -1. Returns true only for four BROWN.
     */
    public static boolean checkRowMatched()
    {
        boolean rowMatched = false;
        int matchLocAndColourNumber = 0;
        
        int i;
        int x;
        int z;
        
        //reset the pegColour(Location)MatchedFlag array
        resetMatchedFlag();
                
        //initialize the result peg array (-1 : empty)
        for (i=0; i<4; i++) {
            resultPegColour[i] = -1;
        }
                
        z = 0;
        //Find the pegs with both colour and location matched
        for (i=0; i<4; i++) {
            if (guessPegColour[currentPegLocation_Row][i] == presetPegColour[i]) {
                pegColourLocationMatchedFlag[i] = true;                          
                pegColourMatchedFlag[i] = true;                
                matchLocAndColourNumber++;                   
                //assign the brown dot
                resultPegColour[z] = BROWN;
                z++;
            }
        }
        
        if (matchLocAndColourNumber != 4) {
            //Find the pegs with only COLOUR matched. Location not matched
            for (i=0; i<4; i++) {
                //no location match for this peg guess
                for (x=0; x<4; x++) {
                    //the peg guess location is not matched to preset location
                    if (pegColourLocationMatchedFlag[i] == false) {
                        //find that match occurs, and the position of peg in SOLUTION is not matched yet
                        if ((guessPegColour[currentPegLocation_Row][i] == presetPegColour[x]) && (pegColourMatchedFlag[x] == false)) {
                            pegColourMatchedFlag[x] = true;
                            //assign the white dot
                            resultPegColour[z] = WHITE;
                            z++;
                            //break out of x loop, since this peg in guess is matched already
                            break;
                        }
                    }
                }
            }
            
        }
        else {
            rowMatched = true;    
        }           
        return rowMatched;    
    } 
        
    public void newGame()
    {
        //initilaize variables here
        initGameParameters();
        
        //display on screen here
        synchronized (gameCanvas) {
            initGameScreen();
        }
        
        //change display and repaint the screen
        GameCanvas.origin_x = 0;
        // Shifting the drawing up one block (-17) hides the top strip where the secret pegs are
        // painted at y 3. On a 147-pixel screen this leaves buffer rows 17 to 163 visible. The
        // end-of-game paths set the origin back to 0 to reveal the strip.
        GameCanvas.origin_y = -blockHeight;
        myDisplay.setCurrent(gameCanvas);
        gameCanvas.repaint();
        
        //new cursor thread
        cursorThread = new CursorThread(this);
        cursorThread.start();
    }
    
    //display result peg around the current position
    public void drawResultPeg()
    {
        
        // Slots 0 and 1 go on the upper line of the answer block at x 95 and 105, and slots 2 and
        // 3 go 7 pixels lower. Slots holding -1 are left blank. This reads currentPegLocation_Row,
        // so it must run before the row is advanced.
        for (int i=0; i<4; i++) {
            gBuffer.setColor(GameCanvas.colourMapping(resultPegColour[i]));
            if ((i < 2) && (resultPegColour[i] != -1))
            {
                gBuffer.fillRoundRect(SMALL_PEG_START_X + SMALL_PEG_STEP_X * i,
                    SMALL_PEG_START_Y - PEG_STEP_Y * (currentPegLocation_Row), 5, 5, 5, 5);
            }
            else
            {
                if (resultPegColour[i] != -1) {
                    gBuffer.fillRoundRect(SMALL_PEG_START_X + SMALL_PEG_STEP_X * (i % 2),
                        SMALL_PEG_START_Y - PEG_STEP_Y * (currentPegLocation_Row) + SMALL_PEG_STEP_Y, 5, 5, 5, 5);    
                }
            }
        }   
    }
    
    //preset the peg colour
    public void presetPegColour()
    {
        for (int i=0; i<4; i++) {
            // Repeats are allowed and each peg falls in 0..COLOUR_MAX_INDEX. An Options change
            // therefore takes effect only at the next newGame.
            presetPegColour[i] = Math.abs(randomNoGenerator.nextInt()) % (COLOUR_MAX_INDEX+1);
        }
    }
    
    //for resetting the Matched Peg Flag
    public static void resetMatchedFlag()
    {
        for (int i=0; i<4; i++) {
            pegColourLocationMatchedFlag[i] = false;
            pegColourMatchedFlag[i] = false;
        }    
    }
    
    //Event for Command Action
    public void commandAction(Command command, Displayable displayable) {
        if (command == enterCommand && displayable == startList) {
            switch (startList.getSelectedIndex()) {
                case 0: //start new game
                    newGame();
                    break;
                case 1: //Options
                    myDisplay.setCurrent(optionsForm);
                    break;
                case 2: //Help
                    // The help form's Back goes to nextDisplayable, so it is set before each
                    // showing.
                    helpDisplayForm.nextDisplayable = startList;
                    myDisplay.setCurrent(helpDisplayForm);
                    break;
                case 3: //About
                    Alert aboutAlert = new Alert("About", "Codebreak \nVersion 1.0 \nDecember 2002 \n\nBy Alex Sample \nSample Studio Ltd.", null, AlertType.INFO );
                    aboutAlert.setTimeout(Alert.FOREVER);
                    // The alert has no timeout and returns to the list once dismissed.
                    myDisplay.setCurrent(aboutAlert, displayable);
                    aboutAlert = null;
                    break;
            }    
        }
        if (command == quitCommand && displayable == startList) {
            destroyApp(true);   
        }
        if (command == enterCommand && displayable == optionsForm) {
            //set the No. of colour on screen
            switch (colourNumberChoice.getSelectedIndex()) {
                // Choice index i maps to COLOUR_MAX_INDEX = i + 3, giving 4 to 6 colours.
                case 0: //4 colours
                    COLOUR_MAX_INDEX = 3;
                    break;
                case 1: //5 colours
                    COLOUR_MAX_INDEX = 4;
                    break;
                case 2: //6 colours
                    COLOUR_MAX_INDEX = 5;
                    break;         
            }
            myDisplay.setCurrent(startList);
        }
        if (command == backCommand && displayable == optionsForm) {
            myDisplay.setCurrent(startList);    
        }
        if (command == newGameCommand && displayable == gameCanvas) {
            // These ask the old cursor thread to leave its loop once its current sleep ends.
            cursorThread.whiteColor = false;
            gameEnded = true;
            //terminate CursorThread and Start new game
            cursorThread.threadRun = false;
            newGame();
        }
        if (command == mainMenuCommand && displayable == gameCanvas) {
            // Start Game always calls newGame, so the left game is not resumed.
            cursorThread.threadRun = false;
            myDisplay.setCurrent(startList);    
        }
        if (command == helpCommand && displayable == gameCanvas) {
            helpDisplayForm.nextDisplayable = gameCanvas;
            myDisplay.setCurrent(helpDisplayForm);
        }
    }
}

/*
 * Shows the game's help as a scrollable form of titled sections under a scrolling ticker, and goes
 * back to whatever screen is stored in nextDisplayable when Back is chosen. Codebreak sets that
 * field just before making this form current, so one form serves both the main menu and a running
 * game.
 */
package app.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

public class HelpDisplayForm extends Form implements CommandListener {
    
    private Codebreak codebreakReference;
    
    private Ticker tickerHelp = new Ticker ("Use UP and DOWN keys for browsing through the HELP information!");
    
    /**
     * Set by Codebreak to startList or gameCanvas right before the form is shown; Back displays
     * whichever was stored last.
     */
    public Displayable nextDisplayable;
    
    /**
     * Needs the owner's backCommand to exist already, because the constructor adds that very
     * Command object.
     */
    public HelpDisplayForm(Codebreak codebreakReference) {
        super("Help");
        this.codebreakReference = codebreakReference;
        
        append(new StringItem("Key Function", "UP/DOWN:\nchange peg colour\n\nLEFT:\nmove cursor to left\n\n" +
            "RIGHT:\nadd peg/move cursor to right\n\n'5':\nenter key for showing guess result\n\nGREEN 'Make Call' Key:\nto select the radio button\n\n"));
        append(new StringItem("Introduction", "MASTERMIND is my first demo program for the Motorola J2ME-enabled T720 handset.\n\n"));   
	append(new StringItem("How to play?", "You guess the colours and positions for 4 pegs. You win if the guess matches the exact colours and positions of the pegs that have been randomly selected by the computer. You will have 8 chances to guess the peg pattern.\n\n"));
	append(new StringItem("Interpreting results", "After each guess, indicators show the results. A brown dot indicates that there is a peg with both the colour and position matched. A white dot indicates that there is a peg with colour matched, but position is not matched. You will not know exactly which peg the result indicator corresponds to. You will need to guess yourself.\n\n"));
	append(new StringItem("To add a new peg", "You can add a new peg by pressing the RIGHT key.\n\n"));
	append(new StringItem("Change peg colour", "You can change the colour of a highlighted peg by pressing the UP or DOWN key. A highlighted peg is enclosed by a blinking white square. You can change to highlight another peg by pressing the LEFT or RIGHT key.\n\n"));
	append(new StringItem("Show result", "Press the '5' key after each guess to see the results.\n\n"));
        append(new StringItem("Options", "Use the Options menu to choose the number of colours (4-6) available for the pegs. The more colours are available for the pegs, the greater the difficulty of the game!\n\n"));
        append(new StringItem("About Codebreak", "You can check the Codebreak version by selecting About from Main Menu.\n"));
        append(new StringItem("End of HELP", ""));
        
        // Because this Command object is the owner's own Back command, commandAction recognises it
        // by comparing against codebreakReference.backCommand.
        this.addCommand(codebreakReference.backCommand);
        this.setCommandListener(this);
        this.setTicker(tickerHelp);
    }
    
    public void commandAction(Command command, Displayable displayable) {
        if (command == codebreakReference.backCommand) {
            // Going back to gameCanvas resumes the same game, since opening help does not stop the
            // cursor thread or reset the board state.
            codebreakReference.myDisplay.setCurrent(nextDisplayable);
        }
    }
}

/*
 * Draws a fixed title screen for the code-breaking game and, when the player presses 5, switches
 * the shared display to the start list held by the Codebreak instance. paint draws the background,
 * two rows of four coloured dots, and centred text; keyPressed only watches for the 5 key.
 */
package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class OpeningScreenCanvas extends Canvas {

    private Codebreak codebreakReference;

    public OpeningScreenCanvas(Codebreak codebreakReference) {
        this.codebreakReference = codebreakReference;
    }

    @Override
    public void paint(Graphics g) {

        g.setColor(GameCanvas.YELLOW_COLOUR_CODE);
        // The size is fixed at 120 by 160 pixels, so the layout assumes that screen size; each
        // text x of 60 is half of 120.
        g.fillRect(0, 0, 120, 160);

        //Coloured dots used as a decoration
        g.setColor(GameCanvas.VIOLA_COLOUR_CODE);
        // Each dot is 13 pixels wide, and the dots sit 26 apart at x 14, 40, 66 and 92, so a row
        // spans 14 to 105. The second row repeats this at y 65.
        g.fillArc(14, 25, 13, 13, 0, 360);

        g.setColor(GameCanvas.BLUE_COLOUR_CODE);
        g.fillArc(40, 25, 13, 13, 0, 360);

        g.setColor(GameCanvas.WHITE_COLOUR_CODE);
        g.fillArc(66, 25, 13, 13, 0, 360);

        g.setColor(GameCanvas.RED_COLOUR_CODE);
        g.fillArc(92, 25, 13, 13, 0, 360);

        g.setColor(GameCanvas.LIGHTBLUE_COLOUR_CODE);
        g.fillArc(14, 65, 13, 13, 0, 360);

        g.setColor(GameCanvas.GREEN_COLOUR_CODE);
        g.fillArc(40, 65, 13, 13, 0, 360);

        g.setColor(GameCanvas.BROWN_COLOUR_CODE);
        g.fillArc(66, 65, 13, 13, 0, 360);

        g.setColor(GameCanvas.GREY_COLOUR_CODE);
        g.fillArc(92, 65, 13, 13, 0, 360);

        g.setColor(GameCanvas.BLACK_COLOUR_CODE);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        // The top centre of the text is anchored at (60, 45), between the first row, which ends at
        // y 38, and the second row, which starts at y 65.
        g.drawString("MASTERMIND",60,45,Graphics.HCENTER | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("Press 5 to start",60,85,Graphics.HCENTER | Graphics.TOP);
        g.drawString("Sam Porter",60,120,Graphics.HCENTER | Graphics.TOP);
        g.drawString("Acme Studio",60,140,Graphics.HCENTER | Graphics.TOP);

    }

    /**
     * The key code is compared with the numeric key constant, not a game action, and every other
     * key is ignored.
     */
    protected void keyPressed(int keyCode) {
        //Player pressed the 5 key i.e. ready for game
        if (keyCode == Canvas.KEY_NUM5) {

            //Switch to the start list
                codebreakReference.myDisplay.setCurrent(codebreakReference.startList);

        }
    }

}

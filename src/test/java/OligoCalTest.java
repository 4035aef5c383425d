import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import javax.swing.AbstractButton;
import org.junit.Before;
import org.junit.Test;

/** One test a job of OligoCal, driven as a user drives it: fields set, buttons and choices fired.
* Figures are worked out by hand from OligoCal's own tables.
* **/

public class OligoCalTest {
    static final String OLIGO1="ACGTACGTACGTACGTACGT";
    OligoCal cal;

    @Before
    public void setUp() {
        cal=new OligoCal();
        // Each test gets a fresh, initialised instance, so no state carries over between tests.
        cal.init();
    }

    // The private fields of OligoCal, by name.
    static Object field(OligoCal cal, String name) throws Exception {
        // getDeclaredField sees only fields declared in OligoCal itself. setAccessible lets the
        // test read the private ones.
        Field f=OligoCal.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(cal);
    }

    String text(String name) throws Exception {
        Object o=field(cal, name);
        // Anything that is not a TextArea is cast to TextField, so a name of any other component
        // type throws ClassCastException.
        return o instanceof TextArea ? ((TextArea) o).getText() : ((TextField) o).getText();
    }

    void set(String name, String value) throws Exception {
        ((TextField) field(cal, name)).setText(value);
    }

    // Selects an item of a Choice and tells its listeners, as a user's pick does.
    void choose(String name, int index) throws Exception {
        Choice c=(Choice) field(cal, name);
        c.select(index);
        // Choice.select sends no ItemEvent, so each listener is given one built here.
        for (ItemListener l : c.getItemListeners()) l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getSelectedItem(), ItemEvent.SELECTED));
    }

    void keyReleased(String name) throws Exception {
        Component c=(Component) field(cal, name);
        // The key code and char are placeholders; the field's text is set before this is called.
        for (KeyListener l : c.getKeyListeners()) l.keyReleased(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
    }

    // The first component in the tree whose label or text is the given one.
    static Component find(Container c, String text) {
        Component[] cs=c.getComponents();
        for (int i=0; i<cs.length; i++) {
            if (cs[i] instanceof Button && ((Button) cs[i]).getLabel().equals(text)
                    || cs[i] instanceof Label && ((Label) cs[i]).getText().equals(text)
                    || cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText())) return cs[i];
            // The search is depth first, so a match inside an earlier branch wins over a later
            // sibling.
            if (cs[i] instanceof Container) {
                Component f=find((Container) cs[i], text);
                if (f!=null) return f;
            }
        }
        return null;
    }

    static void press(Container c, String label) {
        Button b=(Button) find(c, label);
        // Listeners run directly on the calling thread, not through the event queue.
        for (ActionListener l : b.getActionListeners()) l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    void calculate(String oligos) throws Exception {
        ((TextArea) field(cal, "textArea")).setText(text("textArea")+"\n"+oligos);
        press(cal, "Calculate");
    }

    // Opens the window as the start command does and gives the OligoCal shown in it.
    static OligoCal open() throws Exception {
        OligoCal.main(new String[0]);
        // The sleep and the empty invokeAndWait let the events queued by main run before the
        // frames are searched. invokeAndWait returns only after earlier events are done.
        Thread.sleep(500);
        EventQueue.invokeAndWait(new Runnable() { public void run() {} });
        Frame[] fs=Frame.getFrames();
        // The search starts from the end so that, when frames from earlier tests remain, the later
        // one is taken first.
        for (int i=fs.length-1; i>=0; i--) {
            if (fs[i].isVisible() && fs[i].getComponent(0) instanceof OligoCal) return (OligoCal) fs[i].getComponent(0);
        }
        return null;
    }

    @Test
    public void startOpensTheWindowWithBothPanelsAndAdvancedHidden() throws Exception {
        OligoCal shown=open();
        assertNotNull(find(shown, "Make stock from dried oligos."));
        assertNotNull(find(shown, "Make stock from solutions."));
        assertEquals("40", ((TextField) field(shown, "stocktext0")).getText());
        assertFalse(((Choice) field(shown, "modC")).isVisible());
        // The window is hidden so it does not stay on screen during later tests.
        shown.getParent().setVisible(false);
    }

    @Test
    public void calculateFillsTableMwAndOd() throws Exception {
        calculate(OLIGO1+"\nacg\n");
        // Nearest N, 0.05 M salt, 200 nM oligo. dH = 5 AC + 5 CG + 5 GT + 4 TA + two A.T ends
        //   = 5(-8.4-10.6-8.4) + 4(-7.2) + 2(2.3) = -161.2 kcal/mol
        // dS = 5(-22.4-27.2-22.4) + 4(-21.3) + 2(4.1) + 0.368*20*ln 0.05 = -437.0 - 22.049 = -459.049
        // Tm = 1000*-161.2 / (-459.049 + 1.987 ln 2e-7) - 273.15 = -161200/-489.698 - 273.15 = 56.0
        // %GC 10/20 = 50. ACG is 3 bases long: no Tm, length or %GC.
        assertEquals("Results:\n\nNo.\tSequence\tTm\tLength\t%GC\n1\t"+OLIGO1+"\t56\t20\t50\n2\tACG\t\n", text("rtextArea"));
        // MW 5(313.2+289.2+329.2+304.2) - 62 = 6117; OD 1000/(5(15.4+7.3+11.5+8.7)) = 1000/214.5 = 4.662
        assertEquals("6117", text("mwtext"));
        assertEquals("6117", text("mwtext2"));
        assertEquals("4.662", text("odtext"));
        assertEquals("4.662", text("odtext0"));
        assertEquals("1", text("numtext"));
        assertEquals("20", text("oligoLtext"));
    }

    @Test
    public void tmFormulaAndDegenerateCodes() throws Exception {
        calculate(OLIGO1);
        // AT2 CG4: 10 A/T * 2 + 10 G/C * 4 = 60, recalculated on the pick alone.
        choose("tmC", 1);
        // The whole results table is the failure message, so a wrong row can be seen.
        assertTrue(text("rtextArea"), text("rtextArea").contains("\t"+OLIGO1+"\t60\t20\t50"));
        // N stands for 4 bases, R for 2: 4 x 2 = 8.
        assertEquals(8.0, cal.degen("ACGNR"), 0);
        assertEquals(1.0, cal.degen(OLIGO1), 0);
        // S (C/G) averages the C and G forms' neighbour sums; U pairs as T.
        String s="ACGTSACGTA", c="ACGTCACGTA", g="ACGTGACGTA";
        assertEquals((cal.calDeltaH(c)+cal.calDeltaH(g))/2, cal.calDeltaH(s), 1e-9);
        assertEquals((cal.calDeltaS(c)+cal.calDeltaS(g))/2, cal.calDeltaS(s), 1e-9);
        // U in place of every T gives the same Tm, 56.
        assertEquals(56, cal.calTM(OLIGO1.replace('T', 'U'), 0.05, 2e-7));
    }

    @Test
    public void lengthAloneGivesTheMw() throws Exception {
        set("oligoLtext", "20");
        keyReleased("oligoLtext");
        // 309 a base, 5' -62: 309*20 - 62 = 6118
        assertEquals("6118", text("mwtext"));
        assertEquals("6118", text("mwtext2"));
        // With no sequences, Calculate falls back to the length: 309*10 - 62 = 3028
        set("oligoLtext", "10");
        press(cal, "Calculate");
        assertEquals("3028", text("mwtext"));
    }

    @Test
    public void stepperMovesThroughTheOligosAndStopsAtTheEnds() throws Exception {
        calculate(OLIGO1+"\nGGGCCCAAATTTKK");
        press(cal, ">>");
        // 3(329.2+289.2+313.2+304.2) + 2*316.7 - 62 = 4278.8
        assertEquals("2", text("numtext"));
        assertEquals("4279", text("mwtext"));
        assertEquals("14", text("oligoLtext"));
        // OD: 3(11.5+7.3+15.4+8.7) + 2*10.1 (K, the mean of G and T) = 148.9; 1000/148.9 = 6.715
        assertEquals("6.715", text("odtext"));
        // A second >> on the last oligo stays at 2.
        press(cal, ">>");
        assertEquals("2", text("numtext"));
        press(cal, "<<");
        assertEquals("1", text("numtext"));
        assertEquals("6117", text("mwtext"));
        assertEquals("20", text("oligoLtext"));
        press(cal, "<<");
        assertEquals("1", text("numtext"));
    }

    @Test
    public void advancedSettingsShowAndChangeTheMw() throws Exception {
        cal=open();
        final Choice modC=(Choice) field(cal, "modC");
        // The press runs on the event thread because it changes the layout of a shown window.
        EventQueue.invokeAndWait(new Runnable() { public void run() { press(cal, "Advanced Settings"); } });
        // Shown and laid out inside its panel.
        assertTrue(modC.isShowing());
        assertTrue(modC.getY()+modC.getHeight()<=modC.getParent().getHeight());
        EventQueue.invokeAndWait(new Runnable() { public void run() { press(cal, "Advanced Settings"); } });
        assertFalse(modC.isVisible());
        // From here on, cal is the opened instance, with its window hidden.
        cal.getParent().setVisible(false);

        calculate(OLIGO1);
        choose("typeC", 1);
        // A change clears the results and sets the OD default for ds DNA.
        assertEquals("", text("mwtext"));
        assertEquals("50", text("odtext"));
        choose("typeC2", 1);
        choose("modC", 1);
        calculate("");
        // The palindrome is its own complement: 2*6179 + 2*(18 + 0 + 21.9*19) = 13226.2
        assertEquals("13226", text("mwtext"));
        set("saltext", "0.1");
        keyReleased("saltext");
        // After a change, the results box goes back to "Results: " with its trailing space, not
        // the table header.
        assertEquals("Results: \n", text("rtextArea"));
        assertEquals("", text("mwtext"));
        choose("typeC", 2);
        assertEquals("40", text("odtext0"));
    }

    // The dried panel's stock volume from the typed final concentration, then the final concentration back from it.
    void volumeAndBack(String volume, String final_) throws Exception {
        cal.calStockv0();
        assertEquals(volume, text("stockv0"));
        set("ftext0", "");
        cal.calFtext0();
        assertEquals(final_, text("ftext0"));
    }

    @Test
    public void stockFromDriedOligos() throws Exception {
        // Without a MW: 40 nmol to 1 nM is 40 L = 4e7 micro L, and back.
        set("ftext0", "1");
        // Double.toString writes values of 1e7 and over in E notation, hence "4.0E7".
        volumeAndBack("4.0E7", "1.0");
        // With MW 6000: 60 micro g is 10 nmol; at 2 micro g/m L (1e6*2/6000 nM) that is
        // 10*1e6/333.33 = 30000 micro L.
        set("mwtext", "6000");
        choose("stockC0", 1);
        set("stocktext0", "60");
        choose("fC0", 2);
        set("ftext0", "2");
        volumeAndBack("30000.0", "2.0");
        // A factor of 5 nmol (5 micro M) per OD: 40 nmol at 1 OD, 5000 nM, is 40*1e6/5000 = 8000 micro L.
        choose("odC0", 1);
        set("odtext0", "5");
        choose("stockC0", 0);
        set("stocktext0", "40");
        choose("fC0", 3);
        set("ftext0", "1");
        volumeAndBack("8000.0", "1.0");
    }

    // Original, dilution and final concentration of the solution panel, each worked out (Go) from the other two.
    void eachFromTheOtherTwo(String original, String dilution, String final_) throws Exception {
        cal.calOriginal();
        assertEquals(original, text("stocktext"));
        cal.calDiltext();
        assertEquals(dilution, text("diltext"));
        cal.calFtext();
        assertEquals(final_, text("ftext"));
    }

    @Test
    public void stockFromSolutions() throws Exception {
        // Without a MW, mM from nM with 90 micro L added to 10: 100 nM * 100/10 = 1000 nM = 0.001 mM
        set("ftext", "100");
        set("stockv", "10");
        choose("dilC", 1);
        set("diltext", "90");
        cal.calOriginal();
        assertEquals("0.001", text("stocktext"));
        // micro g/micro L against OD with 30 micro g/m L per OD: 1 OD, factor 10
        // = 10*30 micro g/m L = 0.3 micro g/micro L; and back: factor 0.3*1000/30 = 10, final 1 OD.
        set("stockv", "");
        choose("dilC", 0);
        choose("stockC", 1);
        choose("fC", 3);
        set("ftext", "1");
        set("diltext", "10");
        eachFromTheOtherTwo("0.3", "10.0", "1.0");
        // With MW 6000: 6 micro g/m L is 1000 nM; factor 10 gives 1e4 nM = 0.01 mM, and back.
        set("mwtext2", "6000");
        choose("stockC", 0);
        choose("fC", 2);
        set("ftext", "6");
        eachFromTheOtherTwo("0.01", "10.0", "6.0");
        // 5 micro M per OD: 1 OD is 5000 nM; factor 10 gives 0.05 mM, and back.
        choose("odC", 1);
        set("odtext", "5");
        choose("fC", 3);
        set("ftext", "1");
        eachFromTheOtherTwo("0.05", "10.0", "1.0");
        // and a stock in OD: 5000 nM with factor 10 is 50 micro M, 10 OD.
        choose("stockC", 2);
        choose("fC", 0);
        set("ftext", "5000");
        eachFromTheOtherTwo("10.0", "10.0", "5000.0");
    }

    @Test
    public void odFactorUnitConvertsWithMwAndClearsWithout() throws Exception {
        // Without a MW the field is cleared; a value then typed in micro M converts with MW 6000 to
        // 5*6000/1000 = 30 micro g/m L.
        choose("odC", 1);
        assertEquals("", text("odtext"));
        set("odtext", "5");
        set("mwtext2", "6000");
        choose("odC", 0);
        assertEquals("30.0", text("odtext"));
        // After Calculate the factor is in micro M; after Reset it is 30 micro g/m L again: 30*1000/6000 = 5.
        calculate(OLIGO1);
        press(cal, "Reset");
        set("mwtext2", "6000");
        choose("odC", 1);
        assertEquals("5.0", text("odtext"));
        set("mwtext", "6000");
        choose("odC0", 1);
        assertEquals("5.0", text("odtext0"));
    }

    @Test
    public void resetGoesBackToTheStartState() throws Exception {
        calculate(OLIGO1);
        choose("stockC0", 2);
        set("ftext", "3");
        press(cal, "Reset");
        assertEquals("Results: \n", text("rtextArea"));
        assertEquals("", text("mwtext"));
        assertEquals("", text("ftext"));
        assertEquals("30", text("odtext0"));
        assertEquals("40", text("stocktext0"));
        assertEquals(0, ((Choice) field(cal, "stockC0")).getSelectedIndex());
        assertEquals(0, ((Choice) field(cal, "odC")).getSelectedIndex());
        assertTrue(text("textArea").startsWith("Paste"));
    }

    @Test
    public void printWritesTheResultsThroughThePrintDialog() throws Exception {
        // The printer is CUPS with cups-pdf, which writes each job to ~/PDF.
        File dir=new File(System.getProperty("user.home"), "PDF");
        String[] old=dir.list();
        // dir.list gives null when the folder does not exist; that counts as no earlier files.
        List<String> before=Arrays.asList(old==null ? new String[0] : old);
        calculate(OLIGO1+"\nGGGCCCAAATTTKK");
        // Print waits in the print dialog, so it is pressed on another thread while this one looks
        // for the dialog.
        new Thread(new Runnable() { public void run() { press(cal, "Print"); } }).start();
        AbstractButton print=null;
        // The dialog has up to 100 x 200 ms = 20 s to appear.
        for (int i=0; i<100 && print==null; i++) {
            Thread.sleep(200);
            Window[] ws=Window.getWindows();
            for (int k=0; k<ws.length; k++) if (ws[k] instanceof Dialog && ws[k].isShowing()) print=(AbstractButton) find(ws[k], "Print");
        }
        assertNotNull("no print dialog", print);
        final AbstractButton b=print;
        // The click goes through the event thread, as a user's click would.
        EventQueue.invokeAndWait(new Runnable() { public void run() { b.doClick(); } });
        String text="";
        // The PDF has up to 120 x 500 ms = 60 s to appear. The loop also waits until the file's
        // text holds the second oligo, since the file can still be partly written.
        for (int i=0; i<120 && !text.contains("GGGCCCAAATTTKK"); i++) {
            Thread.sleep(500);
            String[] now=dir.list();
            for (int k=0; now!=null && k<now.length; k++) {
                // Only files that appeared after the test began are read.
                if (before.contains(now[k])) continue;
                Process p=new ProcessBuilder("pdftotext", new File(dir, now[k]).getPath(), "-").start();
                // With "\\A" as the delimiter, the whole output of pdftotext ("-" sends it to
                // standard output) is read as one token.
                Scanner out=new Scanner(p.getInputStream()).useDelimiter("\\A");
                text=out.hasNext() ? out.next() : "";
            }
        }
        assertTrue(text, text.contains(OLIGO1) && text.contains("GGGCCCAAATTTKK"));
    }

    @Test
    public void callsForOtherCode() {
        OligoCal shared=OligoCal.getOligoCal();
        // getOligoCal hands back the same instance on every call.
        assertSame(shared, OligoCal.getOligoCal());
        shared.init();
        assertEquals(56, shared.calTM(OLIGO1, 0.05, 2e-7));
        assertEquals(6117, shared.mw(OLIGO1, 0, 0, 0));
        // Given a length in place of a sequence, mw uses 309 a base: 309*20 - 62 = 6118.
        assertEquals(6118, shared.mw(20, 0, 0, 0));
        // ss RNA: (313.2+289.2+329.2+290.2) + 16*4 = 1285.8
        assertEquals(1285.8, shared.rnaMM("ACGU"), 1e-9);
        // (G + C + N/2)/5 = 2.5/5
        assertEquals(50, shared.percentGC("ACGTN"));
        assertEquals("NKCGT", shared.RC("ACGMN"));
        // A code outside the table makes RC return null.
        assertNull(shared.RC("ACX"));
        // An unknown base gives 0 for AT2 CG4 and -1 for the mass.
        assertEquals(0, shared.AT1("ACGX"));
        assertEquals(-1.0, shared.dnaMM("ACGX"), 0);
    }
}

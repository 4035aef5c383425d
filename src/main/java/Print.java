import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;

/** Prints a text through the print dialog, one line a row, with its tab-separated columns set
* apart so that a table still reads. A new page starts when one is full.
* **/

public class Print {
    public Print(String text) {
        Frame f=new Frame();
        PrintJob job=Toolkit.getDefaultToolkit().getPrintJob(f, "OligoCal", null);
        // The frame only parents the print dialog, and getPrintJob has returned by now, so the
        // frame can go.
        f.dispose();
        // A cancelled dialog gives no job.
        if (job==null) return;

        String[] lines=text.split("\n");
        int margin=36, gap=12, cols=0;
        Font font=new Font("Monospaced", Font.PLAIN, 10);
        Dimension d=job.getPageDimension();
        Graphics g=job.getGraphics();
        g.setFont(font);
        FontMetrics fm=g.getFontMetrics();

        // Each column is as wide as its widest entry plus a gap.
        String[][] rows=new String[lines.length][];
        for (int i=0; i<lines.length; i++) {
            rows[i]=lines[i].split("\t");
            cols=Math.max(cols, rows[i].length);
        }
        int[] w=new int[cols];
        for (int i=0; i<rows.length; i++)
            for (int k=0; k<rows[i].length; k++) w[k]=Math.max(w[k], fm.stringWidth(rows[i][k])+gap);

        // y is a text baseline, so adding the ascent puts the top of the first row at the margin.
        int y=margin+fm.getAscent();
        for (int i=0; i<lines.length; i++) {
            // A row starting below the bottom margin goes on a new page. Disposing the page's
            // Graphics ends that page, and the next getGraphics call starts another.
            if (y>d.height-margin) {
                g.dispose();
                g=job.getGraphics();
                // Each new page's Graphics needs the font set again. The metrics from the first
                // page still hold because the font is the same.
                g.setFont(font);
                y=margin+fm.getAscent();
            }
            String[] c=rows[i];
            int x=margin;
            for (int k=0; k<c.length; k++) {
                g.drawString(c[k], x, y);
                x+=w[k];
            }
            y+=fm.getHeight();
        }
        g.dispose();
        job.end();
    }
}

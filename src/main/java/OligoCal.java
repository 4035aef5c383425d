/*
 * Oligonucleotide calculator that runs as an applet or, through main, inside its own window. init
 * builds four panels: sequence input and results, advanced settings, a dried-oligo stock panel and
 * a solution dilution panel. It also wires listeners so that buttons, key releases and unit
 * changes call the calculation methods. Calculate parses the pasted sequences and fills a results
 * table with Tm, length and %GC. It then writes the molecular weight and OD factor of one chosen
 * oligo into both lower panels, whose stock, volume, dilution and concentration methods read those
 * text fields back on demand. State is shared through the components themselves plus inputs,
 * cationC, primerC and the odCoriginal/odC0original unit markers, and init must run before any
 * other method because it creates every component.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;

/** This class provides various functions for oligonucleotide calculation.
* **/

public class OligoCal extends Applet {
    /**
     * Square table sized to the code alphabet in ScoreMatrix.seq; its rows are indexed by the
     * codes toInd returns, and calInit, degen and calDeltai read the first four columns of a row
     * as weights.
     */
    int[][] matrix = new int [ ScoreMatrix.seq.length() ]  [  ScoreMatrix.seq.length()  ];       // copy of ScoreMatrix.matrix
    
    private static int appletW=850, appletH=600;                                                 // applet size
    /**
     * Holds the pasted sequences, one per line, normally preceded by initString; getInputs strips
     * that prompt and parses the rest.
     */
    private TextArea textArea;
    /**
     * Receives the tab-separated results table built by cal, and its text is what the Print button
     * hands on.
     */
    private TextArea rtextArea;
    private Color bColor=new Color(255,255,255);
    /**
     * Sequences parsed by the last cal(); the field stays null until Calculate runs, and the <<
     * and >> buttons index it with the 1-based number in numtext.
     */
    private VectorStr inputs;
    /**
     * Used both as the visible prompt and as the prefix removeFirstLine cuts off, so changing it
     * changes what getInputs strips.
     */
    private String initString="Paste (ctrl+v or apple+v) sequences here (1 oligo each line):";

    private Choice modC, typeC, typeC2, tmC, odC0, odC;
    /**
     * Index of the unit the odtext and odtext0 values are currently expressed in, so the unit
     * listeners convert only when the selection really changes.
     */
    private int odCoriginal, odC0original;
    /**
     * The selected index of modC picks the matching entries of fiveends, threends and othermod in
     * mw, so this order must stay aligned with those arrays.
     */
    private String[] modContents={"None", "5'-Phosphate", "3'-Phosphate", "5'-Thiol (C7)", "3'-Thiol (C3)"};
    /**
     * The index doubles as mw's type argument (0 ss DNA, 1 ds DNA, 2 ss RNA), and cal reports Tm
     * only for indices below 2.
     */
    private String[] typeContents={"ss DNA", "ds DNA", "ss RNA"};
    /**
     * The selected index of typeC2 selects the addSalt entry that mw adds once per phosphate.
     */
    private String[] typeContents2={"Protonated", "Sodium Salt", "Ammonium Salt"};
    /**
     * AT compares the selected item text against these two entries to choose between calTM and
     * AT1.
     */
    private String[] tmContents={"Nearest N", "AT2 CG4"};

    /**
     * Index 0 means the OD factor is in micrograms per OD; index 1 means nanomoles per OD, which
     * the stock-volume formulas use directly as an amount multiplier.
     */
    private String[] odunits0={"micro g", "nano moles"};
    /**
     * Index 0 means the factor is in micrograms per millilitre, and index 1 means micromolar per
     * OD; OD() switches to index 1 because OD0 returns that unit.
     */
    private String[] odunits={"micro g/m L", "micro M"};

    /**
     * Seven labels of the advanced panel that showAdv hides and shows together with their choices
     * and fields.
     */
    private Label[] p2labels=new Label[7];
    /**
     * Visibility flag for the advanced settings, flipped by the Advanced Settings button.
     */
    boolean sAd;

    private TextField saltext, oligotext;
    private double salt=0.04;
    private TextField saltT;
    private TextField numtext, mwtext, stocktext0, ftext0, stockv0;
    /**
     * Indices are read by calStockv0 and calFtext0: 0 is an amount in nanomoles, 1 in micrograms,
     * 2 in OD units.
     */
    private String[] sunits0={"Nanomoles", "micrograms", "OD (A260)"};
    private Choice stockC0;
    private TextField odtext0;
    private TextField odtext, oligoLtext=new TextField(5), stocktext;
    /**
     * Indices are read by calOriginal, calDiltext and calFtext: 0 mM, 1 micrograms per microlitre,
     * 2 OD per volume.
     */
    private String[] sunits={"mM", "micro g/micro L", "OD (A260)"};
    private Choice stockC;
    private TextField mwtext2, stockv, diltext;
    /**
     * Index 0 reads diltext as a dilution factor; index 1 reads it as microlitres of diluent added
     * to the stockv volume.
     */
    private String[] dilunits={"Factor", "micro L"};
    private Choice dilC;
    private TextField ftext;
    /**
     * Shared by fC and fC0; index 0 nM is the common unit the MW-based branches convert through.
     */
    private String[] funits={"nM", "mM", "micro g/m L", "OD (A260)"};
    private Choice fC, fC0;

    /**
     * Cation concentration fed into the salt term of calDeltaS; cal overwrites it from saltext
     * before each run.
     */
    private double cationC=0.05;   // M
    /**
     * Oligo concentration in molar; cal sets it from oligotext in nM times 1e-9, so 200 nM becomes
     * 2e-7.
     */
    private double primerC=2e-7; // M

    // values for calculating MW
    private double[] fiveends= {-62, 18, -62, 134, -62};
    /**
     * Indexed by the modC selection in parallel with fiveends; mw adds one entry from each array
     * once per strand.
     */
    private double[] threends= {0, 0, 80, 0, 154};
    /**
     * All zeros; mw multiplies the selected entry by length minus one, so it adds nothing per
     * phosphate with the present values.
     */
    private double[] othermod={0, 0, 0, 0, 0};
    /**
     * Indexed by typeC2 and multiplied by length minus one, for example 21.9 times 19 adds 416.1
     * to a 20-mer's weight.
     */
    private double[] addSalt={0, 21.9, 17};
    
    /**
     * Lazily filled by getOligoCal; main builds its own instance rather than using this one.
     */
    private static OligoCal _instance;
        
    /**
     * Creates the instance with the constructor only, so its components do not exist until init
     * has been called on it.
     */
    public static OligoCal getOligoCal() {
        if (_instance == null)
            _instance = new OligoCal();
        
        return _instance;
    }

    public void init() {
        // Copy the scorematrix to matrix
        for (int i=0; i<ScoreMatrix.seq.length(); i++)  {
            // Only the lower triangle of ScoreMatrix.matrix is read, and each value is mirrored to
            // [j][i], so matrix ends up symmetric.
            for (int j=0; j<=i; j++) {
                matrix[i][j]=ScoreMatrix.matrix[i][j];
                matrix[j][i]=matrix[i][j];
            }
        }

        this.setSize(appletW, appletH);

        textArea=new TextArea(5, 50); textArea.setSize(appletW/2, appletH/4);
        textArea.setText(initString);

        rtextArea=new TextArea(10, 50); rtextArea.setSize(appletW/2, appletH/3);
        rtextArea.setText("Results: \n");

        // p1 holds the two text areas, p2 the advanced settings, p3 the dried-oligo stock
        // calculator and p4 the solution dilution calculator; they are placed in a 2x2 grid at the
        // end of init.
        Panel p1 = new Panel();
        Panel p2 = new Panel(); 
        Panel p3 = new Panel(); 
        Panel p4 = new Panel(); 

        rtextArea.setBackground(new Color(240,255,255));
        p1.setBackground(new Color(136,152,207));
        p2.setBackground(new Color(100,200,221));
        p3.setBackground(new Color(155,200,221));
        p4.setBackground(new Color(100,155,221));

        p1.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        p1.add(textArea, constraints);
        constraints.gridx = 0;
        constraints.gridy = 1;
        p1.add(rtextArea, constraints);

        // Toggles sAd and passes it to showAdv, so each click reverses the visibility of the
        // advanced controls.
        Button abd=new Button("Advanced Settings");
        abd.setBackground(bColor);
        abd.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent ev) {
                        sAd=!sAd;
                        showAdv(sAd);
                    }
                }
        );

        p2.setLayout(new GridBagLayout());
        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 0;
        p2.add(abd, c2);

        c2.gridx = 0;
        c2.gridy = 1;
        // An empty Panel occupies row 1 as a spacer between the button and the settings rows.
        p2.add(new Panel(), c2); 

        // labels for advanced panel
        c2.gridx = 0;
        c2.gridy = 2;
        p2labels[0]=new Label("Modification");
        p2.add(p2labels[0], c2);
        c2.gridx = 1;
        c2.gridy = 2;
        // Items are added in array order, so the selected index matches the array index used by
        // mw.
        modC=new Choice(); for (int i=0; i<modContents.length; i++) modC.add(modContents[i]);
        p2.add(modC, c2);

        c2.gridx = 0;
        c2.gridy = 3;
        p2labels[1]=new Label("Oligo Type");
        p2.add(p2labels[1], c2);
        c2.gridx = 1;
        c2.gridy = 3;
        typeC=new Choice(); for (int i=0; i<typeContents.length; i++) typeC.add(typeContents[i]);
        p2.add(typeC, c2);

        c2.gridx = 0;
        c2.gridy = 4;
        p2labels[2]=new Label("Oligo Salt (Counter Ion)");
        p2.add(p2labels[2], c2);
        c2.gridx = 1;
        c2.gridy = 4;
        typeC2=new Choice(); for (int i=0; i<typeContents2.length; i++) typeC2.add(typeContents2[i]);
        p2.add(typeC2, c2);

        c2.gridx = 0;
        c2.gridy = 5;
        c2.gridx = 0;
        c2.gridy = 6;
        p2labels[3]=new Label("For Tm Calculations");
        p2.add(p2labels[3], c2);

        c2.gridx = 0;
        c2.gridy = 7;
        p2labels[4]=new Label("Tm Formula");
        p2.add(p2labels[4], c2);
        c2.gridx = 1;
        c2.gridy = 7;
        tmC=new Choice(); for (int i=0; i<tmContents.length; i++) tmC.add(tmContents[i]);
        p2.add(tmC,c2);

        c2.gridx = 0;
        c2.gridy = 8;
        p2labels[5]=new Label("Salt Conc. (mM)"); 
        p2.add(p2labels[5], c2);
        c2.gridx = 1;
        c2.gridy = 8;
        // The field starts from cationC and is parsed back into cationC by cal, so the typed
        // number goes straight into the log in calDeltaS.
        saltext= new TextField(5); saltext.setText(new Double(cationC).toString());
        p2.add(saltext, c2);

        c2.gridx = 0;
        c2.gridy = 9;
        p2labels[6]=new Label("Oligo Conc. (nM)"); 
        p2.add(p2labels[6], c2);
        c2.gridx = 1;
        c2.gridy = 9;
        oligotext= new TextField(5);
        // round(2e-7*1e9, 3) is round(200, 3), which gives 200.0 as the initial text.
        oligotext.setText(new Double(round(primerC*1e9, 3)).toString());
        p2.add(oligotext,c2);

        // listeners
        modC.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        // A changed modification invalidates any shown weight and OD, so clear0
                        // wipes derived fields while keeping the sequences and settings.
                        clear0();
                    }
                }
        );
        typeC.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        clear0();
                    }
                }
        );
        typeC2.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        clear0();
                    }
                }
        );
        tmC.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        // The Tm formula change needs no reset; cal simply rebuilds the results
                        // table with the other method.
                        cal();
                    }
                }
        );
        saltext.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent ev) {}
                    public void keyReleased(KeyEvent ev) {
                        // Every key release in the salt field clears derived results, so Tm and MW
                        // must be recalculated with the new value.
                        clear0();
                    }
                    public void keyTyped(KeyEvent ev) {}
                }
        );
        oligotext.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent ev) {}
                    public void keyReleased(KeyEvent ev) {
                        clear0();
                    }
                    public void keyTyped(KeyEvent ev) {}
                }
        );
        textArea.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent ev) {}
                    public void keyReleased(KeyEvent ev) {
                        // Editing sequences blanks the length field so cal uses the sequences
                        // rather than a stale length.
                        oligoLtext.setText("");
                    }
                    public void keyTyped(KeyEvent ev) {}
                }
        );
        oligoLtext.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent ev) {}
                    public void keyReleased(KeyEvent ev) {
                        // Typing a length resets the sequence area and results, because the
                        // length-only MW path ignores sequences.
                        textArea.setText(initString);
                        rtextArea.setText("Results:\n");
                        // An empty or non-numeric field makes the Integer constructor throw, so MW
                        // is updated only while the text parses as an integer.
                        mwI(new Integer(oligoLtext.getText()).intValue());
                    }
                    public void keyTyped(KeyEvent ev) {}
                }
        );

        Panel p2p = new Panel();
        p2p.setLayout(new BorderLayout());
        // The settings panel is pinned to the top of a BorderLayout so the length entry and
        // buttons can sit below it.
        p2p.add(p2, BorderLayout.NORTH);

        Button btn=new Button("Calculate"); btn.setBackground(Color.pink);
        Button clear=new Button("Reset"); clear.setBackground(Color.pink);
        Button pri=new Button("Print"); pri.setBackground(Color.pink);

        Panel g1=new Panel(); 
        g1.add(btn); g1.add(clear); g1.add(pri);
        Panel g2=new Panel();
        Panel g1composite=new Panel();
        // Length entry lets MW be estimated without a sequence, through mw(int) with 309 per base.
        g1composite.add(new Label("Enter oligo sequences (top left) or length here:"));
        g1composite.add(oligoLtext);
        g2.setLayout(new BorderLayout());
        g2.add(g1composite,BorderLayout.NORTH);
        g2.add(g1,BorderLayout.SOUTH);

        p2p.setBackground(new Color(100,175,221));
        p2p.add(g2,BorderLayout.SOUTH);

        btn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        // Calculate parses sequences and refreshes results, MW and OD for the
                        // first oligo.
                        cal();
                    }
                }
        );
        clear.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        // Reset restores every field and choice to its starting default, including
                        // the sequence area.
                        clear();
                    }
                }
        );
        pri.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent ev) {
                        // Passes the current results text to Print.
                        new Print(rtextArea.getText());    
                    }
                }
        );

        p3.setLayout(new GridBagLayout());
        GridBagConstraints c3 = new GridBagConstraints();
        c3.gridx = 0;
        c3.gridy = 0;
        Panel pr3 = new Panel(); 
        pr3.add(new Label("Oligo number "));
        Button nback=new Button("<<"), nextb=new Button(">>");
        numtext= new TextField(2);
        nback.setBackground(bColor); nextb.setBackground(bColor);
        nextb.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent ev) {
                        // The Integer constructor throws on an empty or non-numeric numtext, so
                        // stepping works only after a number is shown.
                        int n=new Integer(numtext.getText()).intValue();
                        // n is 1-based: the check allows 1 through size-1, so >> moves to n+1,
                        // whose element index is n.
                        if (n<inputs.size() && (n-1)>-1) {
                            numtext.setText((n+1)+"");
                            mw(inputs.elementAt(n+1-1));
                            oligoLtext.setText((inputs.elementAt(n+1-1).length())+"");
                            OD(inputs.elementAt(n+1-1));
                        }
                    }
                }
        );
        nback.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent ev) {
                        int n=new Integer(numtext.getText()).intValue();
                        // Requires n of at least 2 and at most size; the previous oligo is number
                        // n-1 at element index n-2.
                        if ((n-1)<inputs.size() && (n-1)>0) {
                            numtext.setText((n-1)+"");
                            mw(inputs.elementAt(n-1-1));
                            OD(inputs.elementAt(n-1-1));
                            oligoLtext.setText((inputs.elementAt(n-1-1).length())+"");
                        }
                    }
                }
        );
        pr3.add(nback); pr3.add(numtext); pr3.add(nextb);
        p3.add(pr3, c3);

        c3.gridx = 0;
        c3.gridy = 1;
        Panel pr4 = new Panel(); 
        pr4.add(new Label("Original amount "));
        // Default amount of 40 matches the value clear and clear0 restore.
        stocktext0=new TextField("40", 5);
        stockC0=new Choice(); for (int i=0; i<sunits0.length; i++) stockC0.add(sunits0[i]);
        pr4.add(stocktext0); pr4.add(stockC0);
        p3.add(pr4, c3);

        c3.gridx = 0;
        c3.gridy = 2;
        Panel pr5 = new Panel(); 
        pr5.add(new Label("Molecular Weight"));
        mwtext= new TextField(8);
        pr5.add(mwtext);
        p3.add(pr5, c3);

        c3.gridx = 0;
        c3.gridy = 3;
        Panel pr6 = new Panel(); 
        pr6.add(new Label("1 OD (A260)  = "));
        // Holds the OD factor written by OD() or typed; its unit is given by odC0 and tracked in
        // odC0original.
        odtext0= new TextField(5);
        pr6.add(odtext0); odC0=new Choice(); for (int i=0; i<odunits0.length; i++) odC0.add(odunits0[i]);
        pr6.add(odC0);
        p3.add(pr6, c3);

        c3.gridx = 0;
        c3.gridy = 4;
        Panel pr7 = new Panel(); 
        pr7.add(new Label("Final conc."));
        // Final concentration for the dried-oligo calculation, linked both ways with stockv0.
        ftext0 = new TextField(5);
        fC0=new Choice(); for (int i=0; i<funits.length; i++) fC0.add(funits[i]);
        pr7.add(ftext0); pr7.add(fC0); 
        Button bftext0=new Button("Go");
        pr7.add(bftext0);
        p3.add(pr7, c3);

        c3.gridx = 0;
        c3.gridy = 5;
        Panel pr8 = new Panel(); 
        pr8.add(new Label("Stock volume"));
        stockv0 = new TextField(5);
        pr8.add(stockv0); pr8.add(new Label("micro L"));
        Button bstockv0=new Button("Go");
        pr8.add(bstockv0);
        p3.add(pr8, c3);
        c3.gridx = 0;
        c3.gridy = 6;
        p3.add(new Label("Make stock from dried oligos."), c3);

        // listeners
        ftext0.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent ev) {}
                    public void keyReleased(KeyEvent ev) {
                        // Typing a final concentration recomputes the stock volume; typing a
                        // volume below recomputes the final concentration, so the two fields
                        // follow each other.
                        calStockv0();
                    }
                    public void keyTyped(KeyEvent ev) {}
                }
        );
        stockv0.addKeyListener(
                new KeyListener() {
                    public void keyPressed(KeyEvent ev) {}
                    public void keyReleased(KeyEvent ev) {
                        calFtext0();
                    }
                    public void keyTyped(KeyEvent ev) {}
                }
        );
        bftext0.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent ev) {
                        calFtext0();
                    }
                }
        );
        bstockv0.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent ev) {
                        calStockv0();
                    }
                }
        );

        p4.setLayout(new GridBagLayout());
        GridBagConstraints c4 = new GridBagConstraints();
        c4.gridx = 0;
        c4.gridy = 0;
        Panel pd1 = new Panel(); 
        pd1.add(new Label("Original conc."));
        // Original concentration field, computed by calOriginal or typed as input to calDiltext
        // and calFtext.
        stocktext=new TextField(5);
        stockC=new Choice(); for (int i=0; i<sunits.length; i++) stockC.add(sunits[i]);
        pd1.add(stocktext); pd1.add(stockC); 
        Button bstocktext=new Button("Go");
        pd1.add(bstocktext);
        p4.add(pd1, c4);

        c4.gridx = 0;
        c4.gridy = 1;
        Panel pd11 = new Panel(); 
        pd11.add(new Label("Molecular Weight"));
        mwtext2= new TextField(8);
        pd11.add(mwtext2);
        p4.add(pd11, c4);

        c4.gridx = 0;
        c4.gridy =2;
        Panel pd7 = new Panel(); 
        pd7.add(new Label("1 OD (A260)  = "));
        // Separate OD factor for the solution panel, with its unit in odC and tracked by
        // odCoriginal.
        odtext= new TextField(5); pd7.add(odtext);
        odC=new Choice(); for (int i=0; i<odunits.length; i++) odC.add(odunits[i]);
        pd7.add(odC);
        p4.add(pd7, c4);

        c4.gridx = 0;
        c4.gridy =3;
        Panel pd2 = new Panel(); 
        pd2.add(new Label("Original volume"));
        // Original volume in microlitres; when dilC is set to micro L, the dilution becomes
        // (stockv + diltext) / stockv.
        stockv = new TextField(5);
        pd2.add(stockv); pd2.add(new Label("micro L"));
        p4.add(pd2, c4);

        c4.gridx = 0;
        c4.gridy = 4;
        Panel pd3 = new Panel(); 
        pd3.add(new Label("Dilution"));
        // Dilution field whose meaning depends on dilC: a factor, or microlitres of diluent added.
        diltext = new TextField(5);
        dilC=new Choice(); for (int i=0; i<dilunits.length; i++) dilC.add(dilunits[i]);
        pd3.add(diltext); pd3.add(dilC);
        Button bdiltext=new Button("Go");
        pd3.add(bdiltext);
        p4.add(pd3, c4);

        c4.gridx = 0;
        c4.gridy = 5;
        Panel pd4 = new Panel(); 
        pd4.add(new Label("Final conc."));
        ftext = new TextField(5);
        fC=new Choice(); for (int i=0; i<funits.length; i++) fC.add(funits[i]);
        pd4.add(ftext); pd4.add(fC); 
        Button bftext=new Button("Go");
        pd4.add(bftext);
        p4.add(pd4, c4);
        c4.gridx = 0;
        c4.gridy = 6;
        p4.add(new Label("Make stock from solutions."), c4);

        // listeners
        bstocktext.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent ev) {
                        // Each Go button solves for its own field from the other fields of the
                        // solution panel.
                        calOriginal();
                    }
                }
        );
        bdiltext.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent ev) {
                        calDiltext();
                    }
                }
        );
        bftext.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent ev) {
                        calFtext();
                    }
                }
        );
        bstocktext.setBackground(bColor);
        bftext0.setBackground(bColor);
        bstockv0.setBackground(bColor);
        bdiltext.setBackground(bColor);
        bftext.setBackground(bColor);

        // Four panels in a 2x2 grid that fills both directions: inputs and settings on top, the
        // two calculators below.
        this.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH; 
        gc.gridx = 0;
        gc.gridy = 0;
        this.add(p1, gc);
        gc.gridx = 1;
        gc.gridy = 0;
        this.add(p2p, gc);
        gc.gridx = 0;
        gc.gridy = 1;
        this.add(p3, gc);
        gc.gridx = 1;
        gc.gridy = 1;
        this.add(p4, gc);

        // double-linked stock conc.
        stockC.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        // The old number means something else in the new unit, so it is cleared
                        // rather than converted.
                        stocktext.setText("");
                    }
                }
        );
        stockC0.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        stocktext0.setText("");
                    }
                }
        );
        // Converts the typed OD factor between µg/mL and µM when the unit changes. For example, 30
        // µg/mL with MW 6000 gives 30*1000/6000 = 5 µM, and 5 µM gives back 5*1e-3*6000 = 30.
        // odCoriginal records the unit the value is already in, so it is not converted twice.
        // Without MW or OD, the field is cleared and the new unit recorded.
        odC.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        if (mwtext2.getText().trim().length()>0 && odtext.getText().trim().length()>0) {
                            if (odCoriginal!=odC.getSelectedIndex()) {
                                if (odC.getSelectedItem().equals(odunits[0])) {
                                    double mw=new Double(mwtext2.getText()).doubleValue();
                                    double od=new Double(odtext.getText()).doubleValue();
                                    double result=od*(1e-3*mw);
                                    odtext.setText(""+round(result, 3));
                                }
                                else {
                                    double mw=new Double(mwtext2.getText()).doubleValue();
                                    double od=new Double(odtext.getText()).doubleValue();
                                    double result=od*(1000/mw);
                                    odtext.setText(""+round(result, 3));
                                }
                            }
                        }
                        else {
                            odtext.setText("");
                        }
                        odCoriginal=odC.getSelectedIndex();
                    }
                }
        );
        // Same conversion as the odC listener, applied to the dried-oligo panel's mwtext, odtext0
        // and odC0original.
        odC0.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        if (mwtext.getText().trim().length()>0 && odtext0.getText().trim().length()>0) {
                            if (odC0original!=odC0.getSelectedIndex()) {
                                if (odC0.getSelectedItem().equals(odunits0[0])) {
                                    double mw=new Double(mwtext.getText()).doubleValue();
                                    double od=new Double(odtext0.getText()).doubleValue();
                                    double result=od*(1e-3*mw);
                                    odtext0.setText(""+round(result, 3));
                                }
                                else {
                                    double mw=new Double(mwtext.getText()).doubleValue();
                                    double od=new Double(odtext0.getText()).doubleValue();
                                    double result=od*(1000/mw);
                                    odtext0.setText(""+round(result, 3));
                                }
                            }
                        }
                        else {
                            odtext0.setText("");
                        }
                        odC0original=odC0.getSelectedIndex();
                    }
                }
        );
        fC.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        // Final concentration is cleared on a unit change instead of being
                        // converted.
                        ftext.setText("");
                    }
                }
        );
        fC0.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        ftext0.setText("");
                    }
                }
        );
        dilC.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        diltext.setText("");
                    }
                }
        );

        // Sets every default only after all components exist, since clear writes to each of them.
        clear();
    }

    /**
     * Computes the stock volume in microlitres that dissolves the original amount to the final
     * concentration. With no MW, only unit pairs that need no weight are handled; with an MW,
     * amount and concentration both go through nanomoles and nM.
     */
    public void calStockv0() {
        String p="";
        // Both inputs are required; otherwise the volume field is blanked. Text that is not
        // numeric makes the Double constructor throw.
        if (stocktext0.getText().trim().length()>0 && ftext0.getText().trim().length()>0) {
            double v=0, stock=new Double(stocktext0.getText()).doubleValue(),
                final_=new Double(ftext0.getText()).doubleValue();

            // No MW: only same-kind units can be related, so any other pair leaves v at 0.
            if (mwtext.getText().trim().length()==0) {
                if (stockC0.getSelectedIndex()==0 && fC0.getSelectedIndex()<2) {
                    // nmol over nM gives litres, and times 1e6 gives microlitres; 40 nmol at 0.1
                    // mM by the next line gives 400 µL.
                    if (fC0.getSelectedIndex()==0) v=stock/final_*1e6;
                    else v=stock/final_;
                }
                else if (stockC0.getSelectedIndex()==1 && fC0.getSelectedIndex()>1) {
                    // Micrograms over µg/mL gives mL, so 40 µg at 20 µg/mL gives 40*1000/20 = 2000
                    // µL.
                    if (fC0.getSelectedIndex()==2) v=stock*1000/final_;
                    else if (fC0.getSelectedIndex()==3) {
                        // Micrograms divided by a factor in µg per OD gives OD units, then volume
                        // as above; this needs the factor in micrograms.
                        if (odtext0.getText().trim().length()>0 && odC0.getSelectedIndex()==0) v=stock*1000/final_/new Double(odtext0.getText()).doubleValue();
                    }
                }
                else if (stockC0.getSelectedIndex()==2 && fC0.getSelectedIndex()==3) v=stock*1000/final_;
            }
            else {
                // With an MW, the stock is turned into nanomoles before the volume is found.
                double mW=new Double(mwtext.getText()).doubleValue();
                // OD amount: with a µg factor it is ODs × µg/OD × 1000/MW; with a nanomole factor
                // it is just ODs × factor. A missing factor zeroes the stock.
                if (stockC0.getSelectedIndex()==2) {

                    if (odtext0.getText().trim().length()>0) {
                        // For example, 2 OD with 30 µg/OD and MW 6000 gives 2*1000/6000*30 = 10
                        // nmol.
                        if (odC0.getSelectedIndex()==0) stock*=1000/mW*new Double(odtext0.getText()).doubleValue(); 
                        else stock*=new Double(odtext0.getText()).doubleValue();
                    }
                    else stock=0;
                }
                else if (stockC0.getSelectedIndex()==1) stock*=1000/mW;

                // Final concentration is brought to nM: mM × 1e6, and µg/mL × 1e6/MW, so 30 µg/mL
                // at MW 6000 is 5000 nM.
                if (fC0.getSelectedIndex()==1) final_*=1e6;
                else if (fC0.getSelectedIndex()==2) final_=final_*1e6/mW;
                else if (fC0.getSelectedIndex()==3) {
                    if (odC0.getSelectedIndex()==0) final_*=1e6/mW*new Double(odtext0.getText()).doubleValue(); 
                    else final_*=1000*new Double(odtext0.getText()).doubleValue();
                }

                // nmol × 1e6 / nM gives microlitres; 40 µg at MW 6000 is 6.667 nmol, and at 5000
                // nM that gives 1333.3 µL.
                v=stock*1e6/final_;

            }

            // A zero final leaves the field blank. An unhandled unit pair with a positive final
            // shows 0.0, because round(0, 3) returns 0.
            if (final_>0) p=""+round(v, 3);
        }
        stockv0.setText(p);
    }

    /**
     * Inverse of calStockv0: computes the final concentration from the original amount and the
     * stock volume, using the same unit pairs.
     */
    public void calFtext0() {
        String p="";
        if (stocktext0.getText().trim().length()>0  && stockv0.getText().trim().length()>0 ) {
            double final_=0, stock=new Double(stocktext0.getText()).doubleValue(),
                v=new Double(stockv0.getText()).doubleValue();

            // Without MW, the same unit pairs as calStockv0 are solved for the concentration
            // instead of the volume.
            if (mwtext.getText().trim().length()==0) {
                if (stockC0.getSelectedIndex()==0 && fC0.getSelectedIndex()<2) {
                    if (fC0.getSelectedIndex()==0) final_=stock/v*1e6;
                    else final_=stock/v;
                }
                else if (stockC0.getSelectedIndex()==1 && fC0.getSelectedIndex()>1) {
                    if (fC0.getSelectedIndex()==2) final_=stock*1000/v;
                    else if (fC0.getSelectedIndex()==3) {
                        if (odtext0.getText().trim().length()>0 && odC0.getSelectedIndex()==0) final_=stock*1000/v/new Double(odtext0.getText()).doubleValue();
                    }
                }
                else if (stockC0.getSelectedIndex()==2 && fC0.getSelectedIndex()==3) final_=stock*1000/v;
            }
            else {
                // Same conversion of the stock to nanomoles as in calStockv0.
                double mW=new Double(mwtext.getText()).doubleValue();
                if (stockC0.getSelectedIndex()==2) {
                    if (odtext0.getText().trim().length()>0) {
                        if (odC0.getSelectedIndex()==0) stock*=1000/mW*new Double(odtext0.getText()).doubleValue(); 
                        else stock*=new Double(odtext0.getText()).doubleValue();
                    }
                    else stock=0;
                }
                else if (stockC0.getSelectedIndex()==1) stock*=1000/mW;

                // nmol × 1e6 / µL gives nM; 6.667 nmol in 1333.3 µL gives 5000 nM.
                final_=stock*1e6/v;

                // Converts nM back to the chosen unit; 5000 nM at MW 6000 becomes 5000*6000/1e6 =
                // 30 µg/mL.
                if (fC0.getSelectedIndex()==1) final_/=1e6;
                else if (fC0.getSelectedIndex()==2) final_=final_*mW/1e6;
                else if (fC0.getSelectedIndex()==3) {
                    if (odC0.getSelectedIndex()==0) final_/=1e6/mW*new Double(odtext0.getText()).doubleValue(); 
                    else final_/=1000*new Double(odtext0.getText()).doubleValue();
                }
            }

            // A result that is zero or negative leaves the field blank.
            if (final_>0) p=""+round(final_, 3);
        }
        ftext0.setText(p);
    }

    /**
     * Back-calculates the original concentration from the final concentration and the dilution,
     * writing it to stocktext in the stockC unit.
     */
    public void calOriginal() {
        double output=0, f=0;
        // Needs both dilution and final concentration; the weightless branches need matching unit
        // pairs, and the MW branch goes through nM.
        if (diltext.getText().trim().length()>0 && ftext.getText().trim().length()>0) {
            double dil=new Double(diltext.getText()).doubleValue(), final_=new Double(ftext.getText()).doubleValue();
            if (mwtext2.getText().trim().length()==0) {
                if (stockC.getSelectedIndex()==0 && fC.getSelectedIndex()<2) {
                    // As a factor, the original is factor times the final: a factor of 10 and 100
                    // nM give 10*100/1e6 = 0.001 mM.
                    if (dilC.getSelectedIndex()==0) {
                        if (fC.getSelectedIndex()==0) output=dil*final_/1e6;
                        else if (fC.getSelectedIndex()==1) output=dil*final_;
                    }
                    else if (dilC.getSelectedIndex()==1 && stockv.getText().trim().length()>0) {
                        double v=new Double(stockv.getText()).doubleValue();
                        // Volume form: adding dil µL to v µL dilutes by (v + dil) / v, so 10 µL
                        // plus 90 µL is a factor of 10.
                        output=final_*(v+dil)/v;
                        if (fC.getSelectedIndex()==0) output/=1e6;
                    }
                }
                else if (stockC.getSelectedIndex()==1 && fC.getSelectedIndex()==2) {
                    // µg/mL divided by 1000 gives µg/µL before the dilution factor is applied.
                    if (dilC.getSelectedIndex()==0) output=dil*final_/1000;
                    else if (dilC.getSelectedIndex()==1 && stockv.getText().trim().length()>0) {
                        double v=new Double(stockv.getText()).doubleValue();
                        output=final_/1000.0*(v+dil)/v;
                    }
                }
                else if (stockC.getSelectedIndex()==2 && fC.getSelectedIndex()==3) {
                    if (dilC.getSelectedIndex()==0) output=dil*final_;
                    else if (dilC.getSelectedIndex()==1 && stockv.getText().trim().length()>0) {
                        double v=new Double(stockv.getText()).doubleValue();
                        output=final_*(v+dil)/v;
                    } 
                }
                else if (stockC.getSelectedIndex()==1 && fC.getSelectedIndex()==3 && odC.getSelectedIndex()==0) {
                    // OD per mL times µg per OD gives µg/mL, and dividing by 1000 gives µg/µL.
                    if (dilC.getSelectedIndex()==0) output=dil*final_*new Double(odtext.getText()).doubleValue()/1000;
                    else if (dilC.getSelectedIndex()==1 && stockv.getText().trim().length()>0) {
                        double v=new Double(stockv.getText()).doubleValue();
                        double od=new Double(odtext.getText()).doubleValue();
                        output=final_*od*(v+dil)/v/1000;
                    }
                }
                else if (stockC.getSelectedIndex()==2 && fC.getSelectedIndex()==2 && odC.getSelectedIndex()==0) {
                    if (dilC.getSelectedIndex()==0) {
                        // µg/mL divided by µg per OD gives OD per mL; with no factor typed the
                        // result is 0 and the field is blanked.
                        if (odtext.getText().trim().length()>0) output=dil*final_/new Double(odtext.getText()).doubleValue();
                        else output=0;
                    }
                    else if (dilC.getSelectedIndex()==1 && stockv.getText().trim().length()>0) {
                        double v=new Double(stockv.getText()).doubleValue();
                        if (odtext.getText().trim().length()>0) output=final_/new Double(odtext.getText()).doubleValue()*(v+dil)/v;
                        else output=0;
                    }
                }
            }
            else {
                // MW branch: mF is the dilution factor in either form and stays 0 for a µL
                // dilution without stockv, which blanks the result.
                double mw=new Double(mwtext2.getText()).doubleValue(), mF=0;
                if (dilC.getSelectedIndex()==0) mF=dil;
                else if (dilC.getSelectedIndex()==1 && stockv.getText().trim().length()>0) {
                    double v=new Double(stockv.getText()).doubleValue();
                    mF=(v+dil)/v;
                }

                // f is the final concentration in nM, converted from the selected fC unit as in
                // calStockv0.
                f=final_;
                if (fC.getSelectedIndex()==1) f=final_*1e6;
                else if (fC.getSelectedIndex()==2) f=final_*1e6/mw;
                else if (fC.getSelectedIndex()==3) {
                    if (odC.getSelectedIndex()==0) {
                        if (odtext.getText().trim().length()>0) f=final_*(1e6/mw*new Double(odtext.getText()).doubleValue()); 
                        else f=0;
                    }
                    else {
                        if (odtext.getText().trim().length()>0) f=final_*1000*new Double(odtext.getText()).doubleValue();
                        else f=0;
                    }
                }

                // The original concentration in nM is the final in nM times the dilution factor;
                // for example 5000 nM × 10 = 50000 nM.
                output=f*mF;

                // Converts nM to the stock unit: 50000 nM at MW 6000 gives 50000*6000/1e9 = 0.3
                // µg/µL, or 0.05 mM through the division by 1e6.
                if (stockC.getSelectedIndex()==1) output*=mw/1e9;
                else if (stockC.getSelectedIndex()==2) {
                    if (odtext.getText().trim().length()>0) {
                        if (odC.getSelectedIndex()==0) output*=mw/new Double(odtext.getText()).doubleValue()/1e6;
                        else output=output/1000/new Double(odtext.getText()).doubleValue();
                    }
                    else output=0;
                }
                else if (stockC.getSelectedIndex()==0) output=output/1e6;
            }
        }

        // A result that is zero or negative clears the field instead of showing 0.
        if (output>0) stocktext.setText(""+round(output, 3));
        else stocktext.setText("");
    }

    /**
     * Finds how much the stock must be diluted to reach the final concentration, as a factor or as
     * microlitres of diluent added to stockv.
     */
    public void calDiltext() {
        double output=0, stock=0;
        if (stocktext.getText().trim().length()>0 && ftext.getText().trim().length()>0) {
            stock=new Double(stocktext.getText()).doubleValue();
            double final_=new Double(ftext.getText()).doubleValue();
            if (mwtext2.getText().trim().length()==0) {
                // Without MW the factor is stock over final in one kind of unit, for example 0.05
                // mM over 5000 nM gives 0.05/(5000/1e6) = 10.
                if (stockC.getSelectedIndex()==0 && fC.getSelectedIndex()<2) {
                    if (fC.getSelectedIndex()==0) output=stock/(final_/1e6);
                    else if (fC.getSelectedIndex()==1) output=stock/final_;
                }
                else if (stockC.getSelectedIndex()==1 && fC.getSelectedIndex()==2) {
                    output=stock/(final_/1000);
                }
                else if (stockC.getSelectedIndex()==2 && fC.getSelectedIndex()==3) output=stock/final_;
                else if (stockC.getSelectedIndex()==1 && fC.getSelectedIndex()==3 && odC.getSelectedIndex()==0) {
                    if (odtext.getText().trim().length()>0) output=stock/(final_/1000*new Double(odtext.getText()).doubleValue());
                    else output=0;
                }
                else if (stockC.getSelectedIndex()==2 && fC.getSelectedIndex()==2 && odC.getSelectedIndex()==0) {
                    if (odtext.getText().trim().length()>0) output=stock/(final_/new Double(odtext.getText()).doubleValue());
                    else output=0;
                }
            }
            else {
                // With MW, both values are put in nM, the final as in calOriginal and the stock as
                // below, and their ratio is the factor.
                double mw=new Double(mwtext2.getText()).doubleValue(), f=final_;
                if (fC.getSelectedIndex()==1) f=final_*1e6;
                else if (fC.getSelectedIndex()==2) f=final_*1e6/mw;
                else if (fC.getSelectedIndex()==3) {
                    if (odC.getSelectedIndex()==0) {
                        if (odtext.getText().trim().length()>0) f=final_*(1e6/mw*new Double(odtext.getText()).doubleValue()); 
                        else f=0;
                    }
                    else {
                        if (odtext.getText().trim().length()>0) f=final_*1000*new Double(odtext.getText()).doubleValue();
                        else f=0;
                    }
                }

                // Stock unit to nM: µg/µL × 1e9/MW, OD through the factor, mM × 1e6.
                if (stockC.getSelectedIndex()==1) stock*=1e9/mw;
                else if (stockC.getSelectedIndex()==2) {
                    if (odtext.getText().trim().length()>0) {
                        if (odC.getSelectedIndex()==0) stock*=1e6/mw*new Double(odtext.getText()).doubleValue(); 
                        else stock*=1000*new Double(odtext.getText()).doubleValue();
                    }
                    else stock=0;
                }
                else if (stockC.getSelectedIndex()==0) stock=stock*1e6;

                output=stock/f;
            }
        }

        // Runs even when the inputs were missing, so a µL dilution with stockv set turns a 0
        // factor into a negative value that is then blanked.
        if (stockv.getText().trim().length()>0) {
            // A factor of 10 on a 10 µL stock means adding (10-1)*10 = 90 µL.
            if (dilC.getSelectedIndex()==1) output=(output-1)*new Double(stockv.getText()).doubleValue();
        }
        else dilC.select(0);

        // Only a positive result is shown; otherwise diltext is cleared.
        if (output>0) diltext.setText(""+round(output, 3));
        else diltext.setText("");
    }

    /**
     * Computes the final concentration from the original concentration and the dilution, in the fC
     * unit.
     */
    public void calFtext() {
        double output=0, stock=0;
        if (stocktext.getText().trim().length()>0  && diltext.getText().trim().length()>0 ) {
            stock=new Double(stocktext.getText()).doubleValue();
            double d=new Double(diltext.getText()).doubleValue();
            // A µL dilution becomes a factor: 90 µL added to 10 µL gives (90+10)/10 = 10.
            if (dilC.getSelectedIndex()==1 && stockv.getText().trim().length()>0) {
                double v=new Double(stockv.getText()).doubleValue();
                d=(d+v)/v;
            }
            else {
                // Without stockv the µL form cannot be turned into a factor, so the unit is forced
                // to Factor and the typed number is read as one.
                dilC.select(0);
            }

            // Without MW, the final is stock divided by the factor, rescaled between matching
            // units, as in calDiltext.
            if (mwtext2.getText().trim().length()==0) {
                if (stockC.getSelectedIndex()==0 && fC.getSelectedIndex()<2) {
                    if (fC.getSelectedIndex()==0) output=stock/(d/1e6);
                    else if (fC.getSelectedIndex()==1) output=stock/d;
                }
                else if (stockC.getSelectedIndex()==1 && fC.getSelectedIndex()==2) {
                    output=stock/(d/1000);
                }
                else if (stockC.getSelectedIndex()==2 && fC.getSelectedIndex()==3) output=stock/d;
                else if (stockC.getSelectedIndex()==1 && fC.getSelectedIndex()==3 && odC.getSelectedIndex()==0) {
                    if (odtext.getText().trim().length()>0) output=stock/(d/1000*new Double(odtext.getText()).doubleValue());
                    else output=0;
                }
                else if (stockC.getSelectedIndex()==2 && fC.getSelectedIndex()==2 && odC.getSelectedIndex()==0) {
                    if (odtext.getText().trim().length()>0) output=stock/(d/new Double(odtext.getText()).doubleValue());
                    else output=0;
                }
            }
            else {
                // With MW, the stock is brought to nM, divided by the factor, then converted to
                // the fC unit.
                double mw=new Double(mwtext2.getText()).doubleValue();
                if (stockC.getSelectedIndex()==1) stock*=1e9/mw;
                else if (stockC.getSelectedIndex()==2) {
                    if (odtext.getText().trim().length()>0) {
                        if (odC.getSelectedIndex()==0) stock*=1e6/mw*new Double(odtext.getText()).doubleValue(); 
                        else stock*=1000*new Double(odtext.getText()).doubleValue();
                    }
                    else stock=0;
                }
                else if (stockC.getSelectedIndex()==0) stock=stock*1e6;

                // 50000 nM diluted by a factor of 10 gives 5000 nM before the unit conversion
                // below.
                output=stock/d;

                // nM to mM divides by 1e6; nM to µg/mL multiplies by MW/1e6, so 5000 nM at MW 6000
                // gives 30.
                if (fC.getSelectedIndex()==1) output=output/1e6;
                else if (fC.getSelectedIndex()==2) output=output/(1e6/mw);
                else if (fC.getSelectedIndex()==3) {
                    if (odC.getSelectedIndex()==0) {
                        if (odtext.getText().trim().length()>0) output=output/(1e6/mw*new Double(odtext.getText()).doubleValue()); 
                        else output=0;
                    }
                    else {
                        if (odtext.getText().trim().length()>0) output=output/1000/new Double(odtext.getText()).doubleValue();
                        else output=0;
                    }
                }
            }
        }

        // A non-positive result clears the field instead of showing it.
        if (output>0) ftext.setText(""+round(output, 3));
        else ftext.setText("");
    }

    // Show advanced panel or not?
    public void showAdv(boolean adv) {
        // Applies to all seven labels and the six inputs of the advanced panel, then validate()
        // lays the panel out again.
        for (int i=0; i<p2labels.length; i++) p2labels[i].setVisible(adv);
        modC.setVisible(adv); typeC.setVisible(adv);
        typeC2.setVisible(adv); tmC.setVisible(adv);
        saltext.setVisible(adv); oligotext.setVisible(adv);
        validate();
    }

    // Return an vector of sequences from the textArea.
    public VectorStr getInputs() {
        // Collects non-empty cleaned lines in textArea order; blank lines and lines with no
        // letters are dropped.
        VectorStr vs=new VectorStr(200);

        // The prompt is removed first, so it never ends up parsed as a sequence.
        String temp=removeFirstLine(textArea.getText(), initString);
        StringTokenizer st = new StringTokenizer(temp, "\n");   
        while (st.hasMoreTokens()) {
            // Uppercasing precedes cleaning, so lowercase input matches the uppercase tables used
            // by the Tm, MW and OD methods.
            temp=removeAllNonLetters(st.nextToken().toUpperCase());
            if (temp.length()>0) vs.addElement(temp);
        }

        return vs;
    }

    // Remove the first line.
    public String removeFirstLine(String s1, String type) {
        // Drops the first type.length() characters whenever type occurs anywhere in s1, which
        // matches only when the prompt is still at the very start.
        if (s1.indexOf(type, 0)>-1) s1=s1.substring(type.length(), s1.length());
        return s1;
    }

    // Remove all non-letters.
    public String removeAllNonLetters(String s1) {
        // Compacts kept characters to the front of the buffer in place and then truncates it. "AC
        // G-T" becomes "ACGT", while digits are dropped and '_' or '$' are kept, because only
        // characters that can start a Java identifier survive.
        StringBuffer sb1=new StringBuffer(s1);
        int i=0;
        while (i<sb1.length() && Character.isJavaIdentifierStart(sb1.charAt(i))) ++i;
        // i is the first rejected position; from there, each later kept character is copied down
        // to i and i advances.
        if (i<sb1.length()) {
            int j=i+1;
            while (j<sb1.length()) {
                if (Character.isJavaIdentifierStart(sb1.charAt(j))) {
                    sb1.setCharAt(i,sb1.charAt(j));
                    i++;
                }
                j++;
            }
        }
        // i now counts the kept characters, so truncating to it drops the leftover tail.
        sb1.setLength(i);

        return sb1.toString();
    }

    /**
     * Reads the Tm settings, parses sequences, builds the results table and shows MW and OD for
     * oligo 1; with no sequences it falls back to a length-only MW.
     */
    public void cal() {
        // Non-numeric salt or oligo text makes the Double constructor throw, and the calculation
        // stops before any output changes.
        cationC=new Double(saltext.getText()).doubleValue();
        // Converts the nM field to molar for calTM's concentration term.
        primerC=new Double(oligotext.getText()).doubleValue()*1e-9;
        // The stepper buttons read 'inputs', so it must be set before numtext is reset below.
        inputs=getInputs();
        if (inputs.size()>0) {
            String result="Results:\n\n";
            result+="No.\tSequence\tTm\tLength\t%GC\n";
            // calculate Tm
            for (int i=0; i<inputs.size(); i++) {
                // Each row starts with its 1-based number, matching numtext in the stepper
                // buttons.
                result+=(i+1)+"\t"+inputs.elementAt(i)+"\t";
                // Tm, length and %GC are filled only for sequences longer than 3 on DNA types; RNA
                // or shorter rows show just number and sequence.
                if (inputs.elementAt(i).length()>3 && typeC.getSelectedIndex()<2) result+=AT(inputs.elementAt(i))+"\t"+(inputs.elementAt(i)).length()+"\t"+percentGC(inputs.elementAt(i))+"\n";
                else result+="\n";
            }
            rtextArea.setText(result);

            // Selects oligo 1 so the stepper buttons start from the first sequence, and fills MW,
            // length and OD for it.
            numtext.setText("1");
            mw(inputs.elementAt(0));
            oligoLtext.setText((inputs.elementAt(0).length())+"");
            OD(inputs.elementAt(0));
        }
        else if (oligoLtext.getText().trim().length()>0) {
            // Length-only path: an integer in oligoLtext gives a 309-per-base estimate with no Tm
            // or OD.
            mw(new Integer(oligoLtext.getText()).intValue());
        }
    }

    /**
     * Full reset: unlike clear0, it also restores the sequence prompt and the advanced choices and
     * fields.
     */
    public void clear() {
        textArea.setText(initString);
        rtextArea.setText("Results: \n");
        oligoLtext.setText("");
        modC.select(0); typeC.select(0); typeC2.select(0); tmC.select(0); saltext.setText("0.05");
        oligotext.setText("200");
        numtext.setText(""); mwtext.setText(""); stocktext0.setText("40"); ftext0.setText(""); stockv0.setText(""); odtext0.setText("30"); odtext.setText("30");
        // typeC was set to index 0 just above, so the 30 default set on the previous line remains.
        if (typeC.getSelectedIndex()==1) { odtext0.setText("50"); odtext.setText("50"); }
        if (typeC.getSelectedIndex()==2) { odtext0.setText("40"); odtext.setText("40"); }
        stocktext.setText(""); mwtext2.setText(""); stockv.setText(""); diltext.setText(""); ftext.setText("");
        tmC.select(0);
        odC.select(0); odC0.select(0); stockC0.select(0);
        odCoriginal=0; odC0original=0;
        stockC.select(0); fC0.select(0); fC.select(0); dilC.select(0);
    }

    /**
     * Partial reset used when settings change: sequences, modification, type, counter ion, salt
     * and oligo concentration stay, while MW, OD, amounts, volumes and units go back to defaults.
     */
    public void clear0() {
        rtextArea.setText("Results: \n");
        oligoLtext.setText("");
        numtext.setText(""); mwtext.setText(""); stocktext0.setText("40"); ftext0.setText(""); stockv0.setText(""); odtext0.setText("30");  odtext.setText("30");
        stocktext.setText(""); mwtext2.setText(""); stockv.setText(""); diltext.setText(""); ftext.setText("");
        tmC.select(0);
        odC.select(0); odC0.select(0); stockC0.select(0);
        odCoriginal=0; odC0original=0;
        stockC.select(0); fC0.select(0); fC.select(0); dilC.select(0);
        // The type defaults are applied after the 30 default, so ds DNA gets 50 and ss RNA 40 in
        // both OD fields.
        if (typeC.getSelectedIndex()==1) { odtext0.setText("50"); odtext.setText("50"); }
        if (typeC.getSelectedIndex()==2) { odtext0.setText("40"); odtext.setText("40"); }
    }

    // simple methods to calculate melting temperature of oligonucleotides
    public int AT(String seq) {
        // Returns 0 when the selected item matches neither formula name.
        int tm=0;
        if (tmC.getSelectedItem().equals(tmContents[1])) tm=AT1(seq);
        if (tmC.getSelectedItem().equals(tmContents[0])) tm=calTM(seq, cationC, primerC);
        return tm;
    }

    /**
     * Wallace-style count: 2 per A, T or U and 4 per G or C, with degenerate codes given set
     * values; "ACGT" gives 2+4+4+2 = 12.
     */
    public int AT1(String seq) {
        int total=0;
        String m="";
        boolean failure_flag = false;
        MyHashMap BASE_COUNT = new MyHashMap();
        BASE_COUNT.put("A", new Double(2));
        BASE_COUNT.put("C", new Double(4));
        BASE_COUNT.put("G", new Double(4));
        BASE_COUNT.put("T", new Double(2));
        BASE_COUNT.put("U", new Double(2));
        // Two-way codes get the mean (2+4)/2 = 3, while V and B use 3.3 and H and D 2.7.
        BASE_COUNT.put("M", new Double((2+4)/2.0));
        BASE_COUNT.put("R", new Double((2+4)/2.0));
        BASE_COUNT.put("W", new Double(2));
        BASE_COUNT.put("S", new Double(4));
        BASE_COUNT.put("Y", new Double((2+4)/2.0));
        BASE_COUNT.put("K", new Double((2+4)/2.0));
        BASE_COUNT.put("V", new Double(3.3));
        BASE_COUNT.put("H", new Double(2.7));
        BASE_COUNT.put("D", new Double(2.7));
        BASE_COUNT.put("B", new Double(3.3));
        BASE_COUNT.put("N", new Double((2+4)/2.0));

        seq.trim();
        seq=seq.toUpperCase();
        char[] str = seq.toCharArray();
        double sum=0;
        char[] ch=new char[1];
        for (int i = 0; i < seq.length(); i++) {
            ch[0]=str[i];
            // Spaces are skipped; any other character missing from the table is collected in m and
            // marks failure.
            if (!   (new String(ch)).equals(" ")) {
                if (BASE_COUNT.containsKey(new String(ch))) sum+=new Double(BASE_COUNT.get(new String(ch)).toString()).doubleValue();
                else {
                    failure_flag = true;
                    m+=" "+new String(ch);
                }
            }
        }
        // One unknown character makes the whole result 0 rather than a partial sum.
        if (failure_flag) sum=0;
        // The cast truncates: "VV" sums to 6.6 and returns 6.
        total=(int)sum;

        return total;
    }

    /**
     * Enthalpy is the sum of the neighbour-pair terms plus the initiation terms for both ends.
     */
    public double calDeltaH(String seq) {
        return calDelta(seq, "H", calInit(seq, "H"));
    }

    /**
     * Entropy before salt and concentration terms, built the same way as calDeltaH.
     */
    public double calDeltaS(String seq) {
        return calDelta(seq, "S", calInit(seq, "S"));
    }

    /**
     * Adds one initiation term for the last code and one for the first, each a weighted mean of
     * hInit or sInit over the four weights in that code's matrix row. A row weighted (1,0,0,0)
     * adds 2.3 for H and 4.1 for S, and (1,1,0,0) adds (2.3+0.1)/2 = 1.2 for H. seq must be
     * non-empty, and cal only passes sequences longer than 3.
     */
    public double calInit(String seq, String type) {
        int[] temp=new int[4];
        int[] mot=toInd(seq);
        // Enthalpy value for initiation, NND
        double[] hInit={2.3, 0.1, 0.1, 2.3};  
        // Entropy value for initiation, NND
        double[] sInit={4.1, -2.8, -2.8, 4.1};
        int sum=0;
        double re=0;
        for (int i=0; i<4; i++) { 
            // Last base of the sequence, handled before the first; the two contributions are
            // simply summed.
            temp[i] = matrix[    mot[seq.length()-1]] [i];
            sum+=temp[i];
        }
        for (int i=0; i<4; i++) {
            // Both type tests are separate ifs, so a type other than "H" or "S" leaves re at 0.
            if (type.equals("H")) re+=(temp[i]*hInit[i])/sum;
            if (type.equals("S")) re+=(temp[i]*sInit[i])/sum;
        }    

        sum=0;
        for (int i=0; i<4; i++) {
            temp[i] = matrix[    mot[0]    ] [i];
            sum+=temp[i];
        }
        for (int i=0; i<4; i++) {
            if (type.equals("H")) re+=(temp[i]*hInit[i])/sum;
            if (type.equals("S")) re+=(temp[i]*sInit[i])/sum;
        }    
        return re; 
    }

    public double calDeltaS(String seq, double salt) {
        // Salt correction scales with the full length: for 20 bases at 0.05 it adds
        // 0.368*20*ln(0.05), about -22.05.
        return calDeltaS(seq)+0.368*seq.length()*Math.log(salt);
    }

    public int calTM(String seq, double c, double t) {
        // Tm = 1000·ΔH / (ΔS_salt + 1.987·ln(t/degen)) − 273.15, rounded. For example ΔH −150, ΔS
        // −400 and t 2e-7 with degen 1 give 1.987·ln(2e-7) ≈ −30.64, so 150000/430.64 ≈ 348.3 K,
        // which is 75 °C.
        return (int)Math.round((1000*calDeltaH(seq)/(calDeltaS(seq, c)+1.987*Math.log(t/degen(seq)))-273.15)); // primer concentration
    }

    /**
     * Multiplies the row-weight sums of every code, so degenerate letters raise p and lower
     * ln(t/p): if one row sums to 2 the log term drops by ln 2, about 0.693.
     */
    public double degen(String seq) {
        int[] temp=toInd(seq);
        double p=1;
        int sum=0;
        for (int i=0; i<temp.length; i++) {
            sum=0;
            // Only the first four columns of each row count, the same columns calInit and
            // calDeltai weight.
            for (int j=0; j<4; j++) sum+=matrix[temp[i]] [j];
            p*=sum;
        }
        return p;
    }

    /**
     * sum is the starting value, the initiation term, onto which each neighbour-pair term is
     * added.
     */
    public double calDelta(String seq, String type, double sum) {
        return calDelta(calDeltai(seq, type), sum);
    }

    /**
     * Adds every element of i to re and returns the total; an empty array returns re unchanged.
     */
    public double calDelta(double[] i, double re) {
        for (int k=0; k<i.length; k++) re+=i[k];
        return re;
    }

    public double[] calDeltai(String seq, String type) {
        int[] mot=toInd(seq);
        // One term per adjacent pair, so a 20-mer gives 19 terms; a single base gives an empty
        // array.
        double[] delta=new double[seq.length()-1];
        for (int i=0; i<delta.length; i++) delta[i]=calDeltai(mot[i], mot[i+1], type);
        return delta;
    }

    /**
     * Weighted mean of the nearest-neighbour table over the four weights of both codes. With rows
     * weighting a single column each it reduces to one table entry; with two equal weights in one
     * row it averages two entries.
     */
    public double calDeltai(int i, int j, String type) {
        double re=0;
        int[] s1=new int[4];
        int[] s2=new int[4];
        int sum1=0, sum2=0;
        for (int k=0; k<4; k++) {
            s1[k]=matrix[i] [k];
            sum1+=s1[k];
            s2[k]=matrix[j] [k];
            sum2+=s2[k];
        }
        for (int k=0; k<4; k++) {
            for (int l=0; l<4; l++) {
                if (type.equals("H")) re+=s1[k]*ScoreMatrix.nnHMatrix[k][l]*s2[l];
                if (type.equals("S")) re+=s1[k]*ScoreMatrix.nnSMatrix[k][l]*s2[l];
            }
        }
        // Dividing by both row sums normalises the double sum into a weighted mean.
        return re/sum1/sum2;
    }

    // convert seq to nummer
    public int[] toInd(String seq) { 
        // Maps each character to its code in the order A, C, G, T, U and then the degenerate
        // letters, matching the matrix rows.
        int[] r=new int[seq.length()];
        char c='Z';
        int cod=-1;
        for (int i=0; i<seq.length(); i++) {
            c=seq.charAt(i);
            switch(c) {
                case    'A':    cod=0; break;    
                case    'C':    cod=1; break;    
                case    'G':    cod=2; break;
                case    'T':    cod=3; break;
                case    'U':    cod=4; break;
                case    'M':    cod=5; break;
                case    'R':    cod=6; break;
                case    'W':    cod=7; break;
                case    'S':    cod=8; break;
                case    'Y':    cod=9; break;
                case    'K':    cod=10; break;
                case    'V':    cod=11; break;
                case    'H':    cod=12; break;
                case    'D':    cod=13; break;
                case    'B':    cod=14; break;
                case    'N':    cod=15; break;
                // Lowercase letters and any other character also get -1.
                default:    cod=-1; break;
            }
            r[i]=cod;
        }
        return r;
    }

    // convert Mot to nummer
    public int[][] toInd(String[] s) {
        // Every row uses the length of s[0], so each string must be at least that long;
        // toInd(s[j]) is recomputed for every column.
        int[][] r=new int[s.length][   (s[0]).length()  ];
        for (int j=0; j<s.length; j++)
            for (int i=0; i < (s[0]).length(); i++)
                r[j] [i]=    toInd(s[j])     [i];
        return r;
    }

    /**
     * Writes the weight into both calculator panels, so the stock and dilution formulas share one
     * MW.
     */
    public void mw(int n) {
        int m=mw(n, typeC.getSelectedIndex(), modC.getSelectedIndex(), typeC2.getSelectedIndex());
        mwtext.setText(""+m);
        mwtext2.setText(""+m);
    }

    public void mw(String seq) {
        int m=mw(seq, typeC.getSelectedIndex(), modC.getSelectedIndex(), typeC2.getSelectedIndex());
        mwtext.setText(""+m);
        mwtext2.setText(""+m);
    }

    /**
     * Same computation as mw(int): both panels receive a length-based weight, called when a length
     * is typed.
     */
    public void mwI(int n) {
        int m=mw(n, typeC.getSelectedIndex(), modC.getSelectedIndex(), typeC2.getSelectedIndex());
        mwtext.setText(""+m);
        mwtext2.setText(""+m);
    }

    // Calculate the molecular weight.(type: 0, ss DNA; 1, ds DNA; 2, ss RNA; 3, ds RNA)
    public int mw(String seq, int type, int modt, int calt) {
        double mot=0;
        // Single strand: base masses, plus the end adjustments, plus the salt adjustment per
        // phosphate. "ACGT" with no modification and protonated form gives 1235.8 − 62 = 1173.8,
        // rounded to 1174. The ds form adds the reverse complement and doubles the end and salt
        // terms.
        if (type==0) mot=dnaMM(seq)+fiveends[modt]+threends[modt]+(othermod[modt]+addSalt[calt])*(seq.length()-1);
        else if (type==1) mot=dnaMM(seq)+dnaMM(RC(seq))+2*(fiveends[modt]+threends[modt]+(othermod[modt]+addSalt[calt])*(seq.length()-1));
        else if (type==2) mot=rnaMM(seq)+fiveends[modt]+threends[modt]+(othermod[modt]+addSalt[calt])*(seq.length()-1);
        else if (type==3) mot=rnaMM(seq)+rnaMM(RC(seq))+2*(fiveends[modt]+threends[modt]+(othermod[modt]+addSalt[calt])*(seq.length()-1));
        return ((int)Math.round(mot));
    }

    public int mw(int n, int type, int modt, int calt) {
        double mot=0;
        // Length form with 309 per base: a 20-mer with no modification gives 6180 − 62 = 6118, or
        // 6534 as sodium salt after 21.9*19.
        if (type==0) mot=dnaMM(n)+fiveends[modt]+threends[modt]+(othermod[modt]+addSalt[calt])*(n-1);
        else if (type==1) mot=dnaMM(n)+dnaMM(n)+2*(fiveends[modt]+threends[modt]+(othermod[modt]+addSalt[calt])*(n-1));
        else if (type==2) mot=rnaMM(n)+fiveends[modt]+threends[modt]+(othermod[modt]+addSalt[calt])*(n-1);
        else if (type==3) mot=rnaMM(n)+rnaMM(n)+2*(fiveends[modt]+threends[modt]+(othermod[modt]+addSalt[calt])*(n-1));
        return ((int)Math.round(mot));
    }

    // DNA weight
    public double dnaMM(int n) {
        // Average per-base weight used when only a length is known.
        return 309*n;
    }

    // RNA weight
    public double rnaMM(int n) {
        // Average per-base weight used for RNA when only a length is known.
        return 321.4*n;
    }

    /* complementary
       A   adenine
       C   cytosine
       G   guanine
       T   (U) thymine        
       M   A or C
       R   A or G
       W   A or T
       S   C or G
       Y   C or T
       K   G or T
       V   A or C or G; not T
       H   A or C or T; not G
       D   A or G or T; not C
       B   C or G or T; not A
       N   G or A or T or C
     */
    public String RC(String seq) {
        boolean failure_flag = false;
        String m="";
        // Builds the reverse complement by writing each base's complement at the mirrored
        // position: "AAC" fills j[2]='T', j[1]='T', j[0]='G' to give "GTT".
        MyHashMap2 COMPLEMENT = new MyHashMap2();
        COMPLEMENT.put("A", "T");
        COMPLEMENT.put("C", "G");
        COMPLEMENT.put("G", "C");
        COMPLEMENT.put("T", "A");
        COMPLEMENT.put("U", "A");
        COMPLEMENT.put("M", "K");
        COMPLEMENT.put("R", "Y");
        COMPLEMENT.put("W", "W");
        COMPLEMENT.put("S", "S");
        COMPLEMENT.put("Y", "R");
        COMPLEMENT.put("K", "M");
        COMPLEMENT.put("V", "B");
        COMPLEMENT.put("H", "D");
        COMPLEMENT.put("D", "H");
        COMPLEMENT.put("B", "V");
        COMPLEMENT.put("N", "N");

        seq.trim();
        seq=seq.toUpperCase();
        char[] str = seq.toCharArray();
        String r="";
        char[] j=new char[ (seq.length()) ];
        char[] ch=new char[1];
        for (int i = 0; i < seq.length(); i++) {
            ch[0]=str[i];
            if (   (new String(ch)).equals(" ")) {
                // A space is kept at its mirrored position rather than complemented.
                j[    (seq.length())-1-i   ]=' ';
            }
            else {
                if (COMPLEMENT.containsKey(new String(ch))) {
                    // Only the first character of the mapped string is used, since every
                    // complement here is one letter.
                    j[    (seq.length())-1-i   ]=(COMPLEMENT.get(new String(ch)).toString()).toCharArray()[0];
                }
                else {
                    failure_flag = true;
                    m+=" "+new String(ch);
                }
            }
        }
        // Any unknown character makes the whole result null instead of a partial string.
        if (failure_flag) r=null;
        else r=new String(j);

        return r; 
    }

    // RNA weight: DNA weight plus 16 per base
    public double rnaMM(String seq) {
        // Each base adds 16 to the DNA table mass, so "ACGU" gives 1221.8 + 64 = 1285.8.
        return dnaMM(seq)+16*seq.length();
    }

    public double dnaMM(String seq) {
        boolean failure_flag = false;
        String m="";
        // Per-base masses summed over the sequence; "ACGT" gives 313.2 + 289.2 + 329.2 + 304.2 =
        // 1235.8.
        Hashtable BASE_MASS = new Hashtable();
        BASE_MASS.put("A", new Double(313.2));
        BASE_MASS.put("C", new Double(289.2));
        BASE_MASS.put("G", new Double(329.2));
        BASE_MASS.put("T", new Double(304.2));
        BASE_MASS.put("U", new Double(290.2));
        BASE_MASS.put("M", new Double(301.2));
        BASE_MASS.put("R", new Double(321.2));
        BASE_MASS.put("W", new Double(308.7));
        BASE_MASS.put("S", new Double(309.2));
        BASE_MASS.put("Y", new Double(296.7));
        BASE_MASS.put("K", new Double(316.7));
        BASE_MASS.put("V", new Double(310.5));
        BASE_MASS.put("H", new Double(302.2));
        BASE_MASS.put("D", new Double(315.5));
        BASE_MASS.put("B", new Double(307.5));
        BASE_MASS.put("N", new Double(309.0));

        seq.trim();
        seq=seq.toUpperCase();
        char[] str = seq.toCharArray();
        double sum=0;
        char[] ch=new char[1];
        for (int i = 0; i < seq.length(); i++) {
            ch[0]=str[i];
            if (!   (new String(ch)).equals(" ")) {
                if (BASE_MASS.containsKey(new String(ch))) sum+=new Double(BASE_MASS.get(new String(ch)).toString()).doubleValue();
                else {
                    failure_flag = true;
                    m+=" "+new String(ch);
                }
            }
        }
        // Any unknown non-space character turns the whole sum into -1.
        if (failure_flag) sum=-1;

        return sum;
    }

    public int percentGC(String seq) {
        // A, T, U and W are absent and count 0, and the keys are uppercase, so seq must already be
        // uppercase as getInputs makes it.
        MyHashMap GC = new MyHashMap();
        GC.put("G", new Double(1));
        GC.put("C", new Double(1));
        GC.put("M", new Double(0.5));
        GC.put("R", new Double(0.5));
        GC.put("S", new Double(1));
        GC.put("Y", new Double(0.5));
        GC.put("K", new Double(0.5));
        GC.put("V", new Double(0.67));
        GC.put("H", new Double(0.33));
        GC.put("D", new Double(0.33));
        GC.put("B", new Double(0.67));
        GC.put("N", new Double(0.5));

        char[] str = seq.toCharArray();
        double sum=0;
        char[] ch=new char[1];
        for (int i = 0; i < seq.length(); i++) {
            ch[0]=str[i];
            if (GC.containsKey(new String(ch))) sum+=new Double(GC.get(new String(ch)).toString()).doubleValue();
        }

        // Truncates the percentage: "GCAT" gives 2/4 → 50. An empty seq gives 0/0 = NaN, which the
        // int cast turns into 0.
        return (int)(100*sum/seq.length());
    }

    // Calculate OD.
    // weighting for G is more than C
    public void OD(String seq) {
        // A blank sequence leaves both OD fields and units untouched.
        if (seq.trim().length()>0) {
            // Both panels get the same factor, because OD0 does not depend on the panel.
            odtext.setText(""+OD0(seq)); 
            odtext0.setText(""+OD0(seq)); 
            // The OD fields now hold µM (nmol per OD unit), so the unit is set to match and
            // recorded as the original to stop a reconversion.
            odC.select(1);
            odC0.select(1);
            odCoriginal=1;
            odC0original=1;
        }
    }

    /**
     * Returns a value for the OD factor in µM (nmol) per OD, summing per-base weights and taking
     * 1000/sum. For example, 10 A gives 1000/154, about 6.49. A sequence with no known bases gives
     * 0.
     */
    public float OD0(String s) {
        // Characters outside the table add 0, so "AX" gives 1000/15.4 ≈ 64.935.
        double od=0;
        char c='Z';
        if (s.length()>0) {
            for (int i=0; i<s.length(); i++) {
                c=s.charAt(i);
                switch(c) {

                    case    'A':    od+=15.4; break;    
                    case    'C':    od+=7.3; break;    
                    case    'G':    od+=11.5; break;
                    case    'T':    od+=8.7; break;
                    case    'U':    od+=9.9; break;
                    case    'M':    od+=11.4; break;
                    case    'R':    od+=13.5; break;
                    case    'W':    od+=12.1; break;
                    case    'S':    od+=9.4; break;
                    case    'Y':    od+=8.0; break;
                    case    'K':    od+=10.1; break;
                    case    'V':    od+=11.4;  break;    
                    case    'H':    od+=10.5; break;    
                    case    'D':    od+=11.9; break;
                    case    'B':    od+=9.2; break;
                    case    'N':    od+=10.7; break;
                    default:    od+=0; break;
                }
            }
        }
        // Only a positive sum is inverted, so an empty or all-unknown sequence returns 0 instead
        // of dividing by zero.
        if (od>0) od=1000/od;
        return round(od, 3);
    }

    // Truncate to the given number of significant digits.
    public float round(double result, int digit) {
        // Works on the magnitude and restores the sign at the end, so negative values truncate
        // toward zero.
        int sign=1, digitF=0;
        if (result<0) sign=-1;
        result=sign*result;
        double base=1;
        // Values below 1 are scaled up to at least 1 first: 0.012345 becomes 1.2345 with base 100,
        // so the result is 0.01234, while 6.4935 is cut to 6.493.
        while (result<1 && result!=0) { result*=10; base*=10; }
        digitF=(int) (Math.pow(10, digit)); 
        // The long cast truncates rather than rounds, so 6.4999 with 3 digits gives 6.499.
        result=(long)(result*digitF)/(digitF*1.0);
        // The result is returned as a float, so the final digits can show float precision instead
        // of the truncated double.
        result=result/base*sign;
        return (float)result;
    }

    public static void main(String[] args) {
        // Standalone mode: the applet is placed in a Frame and init is called by hand, since no
        // browser calls it.
        final OligoCal cal=new OligoCal();
        final Frame f = new Frame();
        f.addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent we) {
                        f.dispose();
                    }
                }
        );
        f.setTitle("OligoCal");
        f.add(cal, BorderLayout.CENTER);
        // init runs after the applet has been added to the frame, and the frame is sized and
        // centred only afterwards.
        cal.init();

        f.setSize(appletW, appletH);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame by halving the difference between screen size and frame size on each
        // axis.
        f.setLocation( (screenSize.width - f.getSize().width) / 2,
                (screenSize.height - f.getSize().height) / 2);
        f.setVisible(true);
        // Hides the advanced controls after the frame is shown; sAd is still false, so the first
        // button click shows them.
        cal.showAdv(false);
    }
}

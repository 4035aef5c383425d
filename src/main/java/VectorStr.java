import java.util.Vector;

/** A Vector of the oligo sequences read from the input box.
* **/

public class VectorStr extends Vector<String> {
    /**
     * The capacity only reserves room; the vector starts empty.
     */
    public VectorStr(int initialCapacity) {
        super(initialCapacity);
    }
}

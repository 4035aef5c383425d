import java.util.HashMap;

/** Base complements, from base code to base code.
* **/

public class MyHashMap2 extends HashMap<String, String> {
}

import java.util.HashMap;

/** Per-base weights, from base code to value.
* **/

public class MyHashMap extends HashMap<String, Double> {
}

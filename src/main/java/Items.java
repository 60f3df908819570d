/**
 * Holds one item's names, type, price, image name, damage and range as plain public fields.
 */
public class Items {
	public String wname, wcallname, wtype;
	public int wprice;
	public String wimage;
	public int damage;
	public int range;
}

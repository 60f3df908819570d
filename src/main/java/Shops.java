/**
 * Record of one shop; addProducts sizes product, which Shop.wepMenu reads up to totalitems
 * entries.
 */
public class Shops {
    
    String shopformap;
    int totalitems;
    String[] product;
    String shoptype;
    
    public void addProducts (int howmanyitems)
    {
        product = new String [howmanyitems];
    }
        
}

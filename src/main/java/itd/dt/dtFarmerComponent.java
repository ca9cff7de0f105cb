/*
 * Lets a component seed and read itself; dtDefaultFarmer checks for it before the standard Swing
 * types.
 */
package itd.dt;

public interface dtFarmerComponent{
    void seed(Object field) throws dtException;
    Object reapValue() throws dtException;
}

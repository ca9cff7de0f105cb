/*
 * Lets a component supply a farmer of its own through getPersonalFarmer.
 */
package itd.dt;

public interface dtMappableComponent {
    dtFarmer getPersonalFarmer();
}

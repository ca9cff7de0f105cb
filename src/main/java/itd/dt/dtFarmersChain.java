/*
 * Ordered list of farmers that adds nothing to ArrayList.
 */
package itd.dt;

import java.util.ArrayList;

public class dtFarmersChain extends ArrayList<dtFarmer> {

}

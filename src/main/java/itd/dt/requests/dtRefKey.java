/*
 * A key that finds an object through a property of another request's tally. dtRequestSet.add
 * places requests with this key in that tally's referenced-request set, not in the top-level list.
 */
package itd.dt.requests;

import java.io.Serializable;

/**
 * Поиск по ссылке
 */
public class dtRefKey extends dtKey implements Serializable {

    private dtRequestTally _refTally;
    private dtVOProp _refVOProp;

    public dtRefKey(dtRequestTally pRefTally, dtVOProp pRefVOProp) {
	super();
        _refTally = pRefTally;
        _refVOProp = pRefVOProp;
    }

    public dtRequestTally getRefTally() {
        return _refTally;
    }

    public dtVOProp getRefVOProp() {
        return _refVOProp;
    }

    public String toString(){
        // Calls toString on both parts, so neither may be null.
        return this.getClass().getSimpleName() + "( referenced property = < " +
                this.getRefVOProp().toString() + ">, referenced object = <" + 
                this.getRefTally().toString() + " > )";
    }
    
}

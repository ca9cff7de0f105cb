/*
 * Action identified only by a string id: two instances are equal when their ids are equal,
 * whatever their subclass, and one implies another only in that case.
 */
package itd.security;

/**
 * A simple base class for actions identified by a string id
 */
public class scEnumeratedAction implements scAction {
	private String _id;
	
	protected scEnumeratedAction(String id) {
		_id = id;
	}
	
	protected String getId() {
		return _id;
	}
	
    @Override
    public String toString() {
        return getClass().getName() + ": " + _id;
    }
    
    @Override
    public int hashCode() {
    	// Derived from the id's hash alone, so actions that are equal by id share a hash code.
    	return _id.hashCode() >> 2011;
    }
    
    @Override
    public boolean implies(scAction otherAction) {
    	return this.equals(otherAction);
    }
    
    @Override
    public boolean equals(Object obj) {
    	if ((!(obj instanceof scEnumeratedAction)) || (obj == null)) {
    		return false;
    	} else {
    		return _id.equals(((scEnumeratedAction)obj).getId());
    	}
    }
}

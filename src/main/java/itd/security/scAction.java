package itd.security;

/**
 * Interface scAction defines the contract for all objects that are passed
 * to Permission as an action.
 */
public interface scAction {
    /**
     * Checks whether the current action object is capable of fulfilling the supplied
     * permittedAction.
     * @param permittedAction the action to check if the current object can support
     * @return true if an action of permittedAction does not grant any rights more than
     *         the current action object. false otherwise.
     */
    public boolean implies(scAction permittedAction);
    /**
     * The hashCode should be the same as for any other scAction which would be
     * equal to the current action.
     */
    @Override
    public int hashCode();
    /**
     * This method determines whether two scAction objects are "equal"; that is
     * they are the same type of object and they represent the same set of actions.
     */
    @Override
    public boolean equals(Object obj);
}

/*
 * Keeps the finders registered with it in registration order and links each back to this manager.
 * It also holds one thesParameters object that callers set and read.
 */
package bellarel.thesauri;

import java.util.ArrayList;

import bellarel.thesauri.beans.thesFinder;

public class thesFindersManager
{
    private thesParameters _parameters;
    private ArrayList cFindersList;

    public thesFindersManager() {
        cFindersList=new ArrayList();
    }

    public thesParameters getParameters() {
        return _parameters;
    }

    public void setParameters(thesParameters parameters) {
        _parameters = parameters;
    }
    public void registerFinder(thesFinder pFinder) {
        pFinder.setManager(this);
        cFindersList.add(pFinder);
    }
}

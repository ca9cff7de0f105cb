/*
 * Map-backed report that holds two lists of worder ids under fixed keys, one for new worders and
 * one for worders added to existent ones. Each add method appends to its own list, and the getters
 * return the same lists.
 */
package test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StorageTestReport extends HashMap<String, Object>{
    private static final String WORDERS_NEW = "worders_new";
    private static final String WORDERS_EXISTENT = "worders_add_to_existent";
     
    public StorageTestReport() {
        // Both lists exist from construction, so the add methods can cast and append without a
        // null check.
        put(WORDERS_NEW, new ArrayList());
        put(WORDERS_EXISTENT, new ArrayList());
    }
    
    public void addToNewWorders(Object worderId){
        List worderIds = (List) get(WORDERS_NEW);
        worderIds.add(worderId);
    }
    
    public void addToExistedWorders(Object worderId){
        List worderIds = (List) get(WORDERS_EXISTENT);
        worderIds.add(worderId);
    }
    
    public List getNewWorders(){
        return (List) get(WORDERS_NEW);
    }
    
    public List getExistentWorders(){
        return (List) get(WORDERS_EXISTENT);
    }
    
    
}

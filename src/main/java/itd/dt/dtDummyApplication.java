/*
 * dtApplication that does nothing: errors and messages are dropped, and every resource lookup
 * yields "---".
 */
package itd.dt;

public class dtDummyApplication implements dtApplication {
	    
	public dtDummyApplication() {
	}

	public void ShowError(Throwable e) {        
    }


    public void ShowError(Object Message, Throwable e) {
        
    }
    
 
    public void ShowMessage(Object Message) {
       
    }
    
    @Override
    public String getResource(String key) {
    	return "---";
    }

}

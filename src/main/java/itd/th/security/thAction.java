/*
 * Defines an enumerated security action. Its MODIFY_TH value also implies the dtAction create,
 * modify and delete value-object actions. Every other check falls back to the inherited enumerated
 * comparison.
 */
package itd.th.security;

import itd.dt.security.dtAction;
import itd.security.scAction;
import itd.security.scEnumeratedAction;

public class thAction extends scEnumeratedAction {
    public static final thAction MODIFY_TH = new thAction("MODIFY_TH");

 public thAction(String id) {
        super(id);
    }

    @Override
    public boolean implies( scAction otherAction )
 {
    if( MODIFY_TH.equals( this) && ( dtAction.CREATE_VO.implies( otherAction ) || dtAction.MODIFY_VO.implies( otherAction) || dtAction.DELETE_VO.implies( otherAction )))
  {
    return true;   
   }
    
  return super.implies( otherAction );
 }
 
}

/*
 * Wraps two document operations. An update saves the VO through the supplied agent and returns the
 * agent's copy of the saved VO. Unconfirming is delegated to the StoraccFacade found by a JNDI
 * lookup, and the first VO it returns is passed back.
 */
package itd.storacc.gui.thesauri.deliveries;

import elma.storacc.ejb3.session.StoraccFacade;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtUtil;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;

public class DeliveryDocumentManager {
    private dtAgent iAgent;

    public DeliveryDocumentManager(dtAgent pAgent) {
        iAgent = pAgent;
    }

    /**
     * The returned VO is the agent's clone after saving, not the object passed in.
     */
    public dtVO updateDocument(dtVO pVO) throws dtException {
        iAgent.save(pVO);
        return iAgent.getVOClone();
    }

    public dtVO unconfirmDocument(dtVO pVO) throws Exception {
        dtVO resultVO = null;

        StoraccFacade facade = (StoraccFacade) dtUtil.lookupJNDI(StoraccFacade.JNDI_NAME);
        dtResultSet resultSet = facade.unconfirmShipmentDocument(pVO);

        // Only the first element of the facade's result is used, and anything other than a dtVO
        // there is reported as a dtException.
        Object resultObj = resultSet.iterator().next();
        if (resultObj instanceof dtVO) {
            resultVO = (dtVO) resultObj;
        } else {
            throw new dtException("unexpected result");
        }

        return resultVO;
    }

}

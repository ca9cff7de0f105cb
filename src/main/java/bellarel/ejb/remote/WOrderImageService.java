/*
 * Remote EJB contract for images tied to a WOrder id: find all of them, or save one either as a
 * new file or by overwriting an existing file; each save returns a WOrderImage.
 */
package bellarel.ejb.remote;

import itd.dt.requests.dtRemoteException;

import java.util.List;

import javax.ejb.Remote;

import bellarel.BellarelUtil;
import bellarel.images.WOrderImage;

@Remote
public interface WOrderImageService
{
    String JNDI_NAME = BellarelUtil.composeModuleJndiName(WOrderImageService.class);

    List<WOrderImage> findImagesByWOrderId(int wOrderId) throws dtRemoteException;

    WOrderImage saveCreatingNewFile(WOrderImage imageForSave) throws dtRemoteException;

    WOrderImage saveOverwritingFile(WOrderImage imageForSave) throws dtRemoteException;
}

/*
 * Local view of the stock accounting facade, adding no operations of its own.
 */
package elma.storacc.ejb3.session;

import javax.ejb.Local;

@Local
public interface StoraccFacadeLocal extends StoraccFacade
{
}

package elma.dt.ejb3.session;

import itd.dt.vo.ejb3.session.DtFacade;

import javax.ejb.Local;

/**
 * Specify here the local accessor for bean with DtFacade functionality
 *
 */
@Local
public interface DtFacadeLocal extends DtFacade {
}

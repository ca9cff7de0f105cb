/*
 * Event with a dtMapper source and a dtVO stored at construction; getMapper casts the source back,
 * getVO returns the value.
 */
package itd.dt.events;

import itd.dt.dtMapper;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtVO;

public class dtSeedingPerformed extends dtEvent {

    private dtVO _VO;

    public dtSeedingPerformed(dtMapper mapper, dtVO pVO) {
        super(mapper);
        _VO=pVO;
    }

    public dtVO getVO(){
        return _VO;
    }

    public dtMapper getMapper(){return (dtMapper)getSource();}

}

/*
 * Scheduler variant with no timers that only logs one line once the container has constructed it.
 */
package bellarel.ejb3.scheduled;

import java.util.logging.Logger;

import javax.annotation.PostConstruct;

public class EmptyJobScheduler {

    private static final Logger LOG = Logger.getLogger(EmptyJobScheduler.class.getName());

    @PostConstruct
    public void init() {
        LOG.info("init empty job-scheduler");
    }

}

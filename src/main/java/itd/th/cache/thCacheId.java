package itd.th.cache;

import itd.th.thAgent;

/**
 * An inerface that allows to identify chache data.
 *
 * The search for cache data is performed in context of some thesaurus
 * correspondent to the thesaurus agent. Though the thesaurus agent
 * can uniquely identify the thesaurus, but supposes that for
 * resolving the existing of it's, the real access to the actual data of the
 * thesaurus is not needed. Thus, if the business-logic considers,
 * that 2 different agents present the same thesaurus, then they can
 * be runtime aliases for each other in some implementation of thCacheId.
 * Avoiding doubled cache for each of the instances.
 *
 */
public interface thCacheId {

    /**
     * Implementations serve as HashMap keys in thCache, so equals and hashCode must treat ids of
     * the same thesaurus as equal.
     */
    public thAgent getAgent() throws thCacheException;
}

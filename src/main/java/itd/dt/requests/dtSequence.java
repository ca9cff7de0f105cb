/*
 * Hands out increasing numbers, starting at one, from one shared static counter.
 */
package itd.dt.requests;

public abstract class dtSequence
{
    private static long curSeqNo = 0;

    static long getNextSeqNo()
    {
        curSeqNo++;
        return curSeqNo;
    }

}

/*
 * Saves one AdvisingInfo and reads it back, possibly as null.
 */
package whiz.u.library.data.local

import whiz.u.library.data.entity.AdvisingInfo

interface AdvisingCache {

    fun saveAdvisingInformation(advisingInfo: AdvisingInfo)
    fun getAdvisingInformation(): AdvisingInfo?
}

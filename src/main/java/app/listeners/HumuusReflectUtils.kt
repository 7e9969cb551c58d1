/*
 * Helpers that rebuild parameter lists and types and search class and name hierarchies. Both
 * approximate functions try ng.o_2.V0 first, then simplifyIntersection, then a final call on the
 * type itself. simplifyIntersection calls approximateSimpleType on its members, so the two can
 * recurse into each other. findDeclaredSuperclass and findClassByFqName also recurse, walking up
 * until a match or a null.
 */
package app.listeners

import bf.n0_2
import ng.c0_2
import ng.c1_2
import ng.f1_2
import ng.j0_2
import ye.x0_2
import ye.z_2

/**
 * Type-approximation and lookup helpers written against kotlin-reflect's internal descriptors,
 * moved here from HumuusUtils: nothing calls them and their types appear only under decompiled
 * names, so this file stays out of the build.
 */
object HumuusReflectUtils {

    fun copyValueParameters(
        newValueParametersTypes: Collection<if_.h_2>,
        oldValueParameters: Collection<x0_2>,
        newOwner: ye.a_2
    ): List<x0_2> {
        newValueParametersTypes.size
        oldValueParameters.size
        // zip stops at the shorter collection, so any extra types or old parameters are dropped.
        // Each pair yields one n0_2: owner from newOwner, fields a and b from the new entry, the
        // rest copied from the old parameter.
        return newValueParametersTypes.zip(oldValueParameters).map { (newParameter, oldParameter) ->
            n0_2(
                newOwner,
                null,
                oldParameter.i(),
                oldParameter.annotations,
                oldParameter.name,
                newParameter.a,
                newParameter.b,
                oldParameter.c0(),
                oldParameter.Z(),
                if (oldParameter.j0() != null) dg.a_2.j(newOwner).n().g(newParameter.a) else null,
                oldParameter.s()
            )
        }
    }

    fun approximateSimpleType(
        type: f1_2,
        approximateLocalTypes: Boolean = false
    ): f1_2 {
        // The elvis chain returns the first non-null result: V0, then the simplified intersection,
        // and only then N0(false) on the type itself.
        return ng.o_2.V0(type, approximateLocalTypes) ?: simplifyIntersection(type) ?: type.N0(false)
    }

    fun approximateType(
        type: j0_2,
        approximateLocalTypes: Boolean
    ): j0_2 {
        return ng.o_2.V0(type, approximateLocalTypes) ?: simplifyIntersection(type) ?: type.Q0_2(false)
    }

    /**
     * Rebuilds an intersection type with its members approximated; returns null if nothing had to change.
     */
    fun simplifyIntersection(type: c0_2): j0_2? {
        // Any constructor other than ng.a0_2 returns null, so the callers fall through to their
        // last step.
        val intersectionConstructor = type.J0() as? ng.a0_2 ?: return null

        // Step 1: approximate the intersected types
        var anyChanges = false
        // Only members for which c1_2.g holds are replaced, and those go back through
        // approximateSimpleType.
        val newTypes = intersectionConstructor.b.map { member ->
            if (c1_2.g(member)) {
                anyChanges = true
                approximateSimpleType(member.M0())
            } else {
                member
            }
        }

        // If no member was replaced, the result is null even when field a would change.
        if (!anyChanges)
            return null

        // Step 2: approximate the alternative type
        var resultLower = intersectionConstructor.a
        if (resultLower != null) {
            if (c1_2.g(resultLower)) {
                resultLower = approximateSimpleType(resultLower.M0())
            }
        }

        // Step 3: reassemble
        newTypes.isEmpty()
        // The LinkedHashSet keeps first-seen order and collapses members that compare equal.
        val typeSet = LinkedHashSet(newTypes)
        typeSet.hashCode()
        val result = ng.a0_2(typeSet)
        result.a = resultLower

        return result.b()
    }

    fun findDeclaredSuperclass(classDescriptor: ye.e_2): kf.n_2? {
        var lastClass: ye.e_2? = null

        // The first supertype not skipped by ve.g_2.z whose classifier passes zf.g_2.o wins; the
        // cast throws if that classifier is not a ye.e_2.
        for (superType in classDescriptor.r().J0().m()) {
            if (ve.g_2.z(superType))
                continue

            val classifier = superType.J0().o()

            if (zf.g_2.o(classifier)) {
                lastClass = classifier as ye.e_2
                break
            }
        }

        if (lastClass == null) {
            return null
        }

        // If T() is not a kf.n_2, the search repeats from the found class upward until no
        // supertype qualifies.
        return lastClass.T() as? kf.n_2 ?: findDeclaredSuperclass(lastClass)
    }

    fun findClassByFqName(module: z_2, fqName: wf.b_2, lookupLocation: ff.b_2): ye.e_2? {
        // The recursion below ends once fqName.d() holds.
        if (fqName.d()) return null
        // A direct lookup comes first; failing that, the name from fqName.e() is resolved
        // recursively and g() is looked up inside that class.
        return module.O(fqName.e()).p().g(fqName.g(), lookupLocation) as? ye.e_2
            ?: findClassByFqName(module, fqName.e(), lookupLocation)?.y0()?.g(fqName.g(), lookupLocation) as? ye.e_2
    }

    fun withAbbreviatedType(type: j0_2, abbreviatedType: j0_2): j0_2 {
        // When s0.b_2.p holds the type is returned unchanged; otherwise both types are wrapped in
        // ng.a_2.
        if (s0.b_2.p(type)) {
            return type
        }

        return ng.a_2(type, abbreviatedType)
    }
}

/*
 * Immutable value pairing a name with lists of movies and shows, compared and hashed by all three
 * fields.
 */
package app.pelrobex.ui;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class Person {
    public final List movies;

    public final String name;

    public final List shows;

    @Override // java.lang.Object
    public final String toString() {
        return "Person(name=" + this.name + ", movies=" + this.movies + ", shows=" + this.shows + ")";
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // No null checks are made here: name, movies and shows are all dereferenced directly.
        return this.shows.hashCode() + ((this.movies.hashCode() + (this.name.hashCode() * 31)) * 31);
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Person)) {
            return false;
        }
        Person person = (Person) other;
        return Intrinsics.areEqual(this.name, person.name) && Intrinsics.areEqual(this.movies, person.movies) && Intrinsics.areEqual(this.shows, person.shows);
    }

    /**
     * The lists are stored as given, so later changes made by the caller show up in equals and
     * hashCode.
     */
    public Person(String name, List movies, List shows) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(movies, "movies");
        Intrinsics.checkNotNullParameter(shows, "shows");
        this.name = name;
        this.movies = movies;
        this.shows = shows;
    }
}

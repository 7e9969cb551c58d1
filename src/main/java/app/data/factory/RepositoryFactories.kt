package app.data.factory

/**
 * Other names callers give the repository factories: a factory that calls a constructor lambda,
 * the reflective factory that knows every repository class, and the repository they make.
 */
internal typealias LambdaRepositoryFactory<R> = ConstructorRepositoryFactory<R>

internal typealias RepositoryFactory = ReflectiveRepositoryFactory

typealias ManagedRepository = Repository

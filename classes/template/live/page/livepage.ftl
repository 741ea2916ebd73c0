${htmlViewStr!}
